package by.alrevex.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.components.BackButton
import by.alrevex.app.ui.components.HeaderSlotSpacer
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliFilterChip
import by.alrevex.app.ui.components.TagliSwitch
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** A settings page: header with back, then [status] and [content] in one scrolling column. */
@Composable
fun SettingsPage(
    title: String,
    onBack: () -> Unit,
    status: (@Composable ColumnScope.() -> Unit)? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxSize()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackButton(onBack)
            Text(title, style = TagliType.screenTitle, color = TagliColors.ink)
            HeaderSlotSpacer()
        }
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(horizontal = 18.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            status?.invoke(this)
            content()
        }
    }
}

/** A titled card of rows with an optional [hint] under it. */
@Composable
fun SettingsSection(
    title: String,
    hint: String? = null,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Text(title, style = TagliType.sectionHeader, color = TagliColors.inkSoft)
        TagliCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(10.dp), content = content)
        }
        hint?.let { Text(it, style = TagliType.caption, color = TagliColors.inkSoft) }
    }
}

/** One choice out of [options] (value to label), shown as chips. */
@Composable
fun <T> Segmented(
    options: List<Pair<T, String>>,
    current: T,
    onSelect: (T) -> Unit,
) {
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        options.forEach { (value, label) ->
            TagliFilterChip(
                selected = value == current,
                onClick = { onSelect(value) },
                label = { Text(label) },
            )
        }
    }
}

/** A label with an optional description and a switch at the end. */
@Composable
fun SwitchRow(
    label: String,
    desc: String? = null,
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Column(Modifier.weight(1f)) {
            Text(label, style = TagliType.body, color = TagliColors.ink)
            desc?.let { Text(it, style = TagliType.caption, color = TagliColors.inkSoft) }
        }
        TagliSwitch(checked = checked, onCheckedChange = onCheckedChange)
    }
}

/** A label with the current option's text; tapping it opens a menu of [options] (value to label). */
@Composable
fun SelectRow(
    label: String,
    current: String,
    options: List<Pair<String, String>>,
    onSelect: (String) -> Unit,
) {
    val open = remember { mutableStateOf(false) }
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Text(label, Modifier.weight(1f), style = TagliType.body, color = TagliColors.ink)
        Box {
            TextButton(onClick = { open.value = true }) {
                Text(options.firstOrNull { it.first == current }?.second ?: current)
            }
            DropdownMenu(expanded = open.value, onDismissRequest = { open.value = false }) {
                options.forEach { (value, text) ->
                    DropdownMenuItem(
                        text = { Text(text) },
                        onClick = {
                            open.value = false
                            onSelect(value)
                        },
                    )
                }
            }
        }
    }
}

/** The [items] as chips (a tap removes one) and a field that adds what is typed. */
@Composable
fun ChipsEditor(
    items: List<String>,
    placeholder: String,
    onAdd: (String) -> Unit,
    onRemove: (String) -> Unit,
) {
    val draft = remember { mutableStateOf("") }
    if (items.isNotEmpty()) {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            items.forEach { item ->
                TagliFilterChip(selected = false, onClick = { onRemove(item) }, label = { Text("$item ✕") })
            }
        }
    }
    LinedField(
        value = draft.value,
        onValueChange = { draft.value = it },
        placeholder = placeholder,
        onDone = {
            val text = draft.value.trim()
            if (text.isNotEmpty()) onAdd(text)
            draft.value = ""
        },
    )
}

/** A single-line field on a ruled line; the keyboard's Done calls [onDone]. */
@Composable
fun LinedField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    onDone: () -> Unit,
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier.fillMaxWidth(),
        singleLine = true,
        textStyle = TagliType.body.copy(color = TagliColors.ink),
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
        keyboardActions = KeyboardActions(onDone = { onDone() }),
        cursorBrush = SolidColor(TagliColors.ink),
        decorationBox = { inner ->
            Box(
                Modifier
                    .fillMaxWidth()
                    .drawBehind {
                        drawLine(TagliColors.inkMuted, Offset(0f, size.height), Offset(size.width, size.height), 1.dp.toPx())
                    }
                    .padding(vertical = 8.dp),
            ) {
                if (value.isEmpty()) Text(placeholder, style = TagliType.body, color = TagliColors.inkMuted)
                inner()
            }
        },
    )
}
