/*
 * Shows the saved presets so each can be printed or deleted, and surfaces view-model messages as
 * toasts. PresetsScreen collects the view model's state in a lifecycle-aware way and picks one of
 * three layouts from the preset list. PresetCard draws one preset, and its print and delete
 * callbacks go back to the view model for that preset.
 */
package by.alrevex.app.ui.settings

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.domain.notebook.Preset
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable
fun PresetsScreen(onBack: () -> Unit, viewModel: PresetsViewModel = hiltViewModel()) {
    val s by viewModel.state.collectAsStateWithLifecycle()
    val ctx = LocalContext.current
    // Keyed on the message, so a toast appears each time the message changes to a non-null value;
    // consumeMessage is called right after it is shown.
    LaunchedEffect(s.message) { s.message?.let { Toast.makeText(ctx, it, Toast.LENGTH_SHORT).show(); viewModel.consumeMessage() } }

    SettingsPage("Заготовки", onBack) {
        Text(
            "Заготовка — сохранённая этикетка. Печатается мгновенно и без ожидания. Создать её можно из любой этикетки: зажми её в ленте → «В заготовки».",
            color = TagliColors.inkSoft, style = TagliType.bodySmall,
        )
        val list = s.presets
        when {
            // A null list shows nothing beneath the intro text, while an empty list shows the
            // placeholder box, so the two states stay distinct.
            list == null -> {}
            list.isEmpty() -> Box(
                Modifier.fillMaxWidth().border(1.5.dp, TagliColors.inkMuted, RoundedCornerShape(12.dp)).padding(horizontal = 16.dp, vertical = 28.dp),
                contentAlignment = Alignment.Center,
            ) { Text("Заготовок пока нет", color = TagliColors.inkSoft, style = TagliType.bodySmall) }
            else -> list.forEach { p ->
                PresetCard(p, onPrint = { viewModel.print(p) }, onDelete = { viewModel.delete(p) })
            }
        }
    }
}

@Composable
private fun PresetCard(p: Preset, onPrint: () -> Unit, onDelete: () -> Unit) {
    SettingsSection("ЗАГОТОВКА") {
        // Stamped tag, rotated slightly.
        val tilt = (kotlin.math.abs(p.id.hashCode()) % 7 - 3).toFloat()
        // Rotate comes first in the chain, so the border, background and padding all tilt together
        // as one stamp.
        Box(Modifier.rotate(tilt).border(2.5.dp, TagliColors.accent, RoundedCornerShape(5.dp)).background(TagliColors.card).padding(horizontal = 10.dp, vertical = 4.dp)) {
            Text(p.title.uppercase(), color = TagliColors.accent, style = TagliType.stamp)
        }
        Text(p.items.joinToString(", ") { it.name }, color = TagliColors.inkSoft, style = TagliType.bodySmall, maxLines = 2)
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("${TagliFormat.int(p.caloriesKcal)} ккал", color = TagliColors.ink, style = TagliType.number)
                // The print count line appears only once the preset has been printed at least
                // once.
                if (p.useCount > 0) Text("печатал ${p.useCount} раз", color = TagliColors.inkMuted, style = TagliType.caption)
            }
            TextButton(onClick = onPrint) { Text("Напечатать") }
            TagliButton(onDelete) { Text("Удалить") }
        }
    }
}
