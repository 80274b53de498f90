package by.alrevex.app.ui.cover

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors

/** Round swatches of [colors]; [selected] is the index with the thick ring, a tap passes its index while [enabled]. */
@Composable
fun ColorRow(
    colors: List<Color>,
    selected: Int,
    label: String,
    onSelect: (Int) -> Unit,
    enabled: Boolean = true,
) {
    Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        colors.forEachIndexed { index, color ->
            Box(
                Modifier
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(color)
                    .border(if (index == selected) 3.dp else 1.dp, TagliColors.ink, CircleShape)
                    .selectable(selected = index == selected, enabled = enabled, role = Role.RadioButton, onClick = { onSelect(index) })
                    .semantics { contentDescription = "$label ${index + 1}" },
            )
        }
    }
}
