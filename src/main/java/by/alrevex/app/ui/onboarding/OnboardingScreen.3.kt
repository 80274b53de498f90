package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/**
 * Part of the onboarding screen: a single selectable choice row, showing a title,
 * an optional hint and a radio-style marker.
 */
@Composable
private fun Choice(
    title: String,
    hint: String?,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val corner = RoundedCornerShape(12.dp)
    // Border width only changes the drawn stroke, not the layout, so the text does not shift when
    // the row is selected.
    val borderW = if (selected) 2.5.dp else 1.5.dp
    val borderC = if (selected) TagliColors.accent else TagliColors.ink.copy(alpha = 0.55f)

    // Order matters: background and border come before selectable so the ripple is clipped to the
    // card. Padding comes after, so the whole padded row is the touch target. Role.RadioButton
    // exposes the selected state to accessibility services.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(TagliColors.card, corner)
            .border(borderW, borderC, corner)
            .selectable(selected = selected, onClick = onClick, role = Role.RadioButton)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) takes the remaining width and pushes the marker to the row's end.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(2.dp),
        ) {
            Text(title, style = TagliType.button, color = TagliColors.ink)
            // Blank hints are skipped so the 2dp gap and an empty line are not added.
            if (!hint.isNullOrBlank()) {
                Text(hint, style = TagliType.bodySmall, color = TagliColors.inkSoft)
            }
        }

        // Маркер-«радио».
        Box(
            modifier = Modifier
                .size(22.dp)
                .border(1.5.dp, if (selected) TagliColors.accent else TagliColors.inkMuted, RoundedCornerShape(11.dp))
                .padding(5.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            if (selected) {
                // The 5dp padding leaves a 12dp square (22 − 2×5), and its 6dp corners make it a
                // filled circle.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(TagliColors.accent, RoundedCornerShape(6.dp)),
                )
            }
        }
    }
}
