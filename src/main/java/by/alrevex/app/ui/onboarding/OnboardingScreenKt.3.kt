package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

// Single-line numeric input with a placeholder, an optional unit label and a coloured underline.
@Composable
private fun NumberField(
    value: String,
    onChange: (String) -> Unit,
    placeholder: String,
    unit: String?,
    modifier: Modifier = Modifier,
    keyboard: KeyboardType = KeyboardType.Number,
    transformation: VisualTransformation = VisualTransformation.None,
    error: Boolean = false,
    imeAction: ImeAction = ImeAction.Done,
    onIme: () -> Unit = {},
) {
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.Bottom) {
            // Weight lets the field take the leftover width while the unit label keeps its natural
            // size.
            Box(Modifier.weight(1f)) {
                // The placeholder sits under the field in the same Box and shares its headline
                // style, so it lines up with typed text.
                if (value.isEmpty()) {
                    Text(placeholder, color = TagliColors.inkMuted.copy(alpha = 0.5f),
                        style = TagliType.headline)
                }
                // Both Done and Next run onIme, so the same callback fires whichever imeAction the
                // caller picks. Text is passed to onChange unfiltered; the keyboard type is only a
                // hint.
                BasicTextField(
                    value = value,
                    onValueChange = onChange,
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TagliType.headline.copy(color = TagliColors.ink),
                    keyboardOptions = KeyboardOptions(keyboardType = keyboard, imeAction = imeAction),
                    keyboardActions = KeyboardActions(onDone = { onIme() }, onNext = { onIme() }),
                    singleLine = true,
                    visualTransformation = transformation,
                    cursorBrush = SolidColor(TagliColors.accent),
                )
            }
            if (unit != null) {
                Spacer(Modifier.width(8.dp))
                // Bottom padding lifts the smaller body text off the row's bottom edge, nearer the
                // headline text's baseline.
                Text(unit, color = TagliColors.inkSoft, style = TagliType.body,
                    modifier = Modifier.padding(bottom = 6.dp))
            }
        }
        // Error takes precedence over content: a flagged field shows the warning colour even when
        // filled, and only a clean, non-empty field shows the accent.
        Box(
            Modifier.fillMaxWidth().padding(top = 4.dp).height(1.5.dp)
                .background(if (error) TagliColors.warnText else if (value.isNotEmpty()) TagliColors.accent else TagliColors.inkMuted)
        )
    }
}
