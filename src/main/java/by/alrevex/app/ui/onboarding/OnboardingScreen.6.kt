package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable
private fun Macro(name: String, grams: Int, color: Color) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // A 10dp square swatch in the macro's colour.
        Box(
            Modifier.size(10.dp).background(color, RoundedCornerShape(2.dp))
        )
        // Grams are printed as passed, with no rounding or grouping, followed by the unit suffix.
        Text("$name $grams г", style = TagliType.bodySmall, color = TagliColors.ink)
    }
}

@Composable
private fun Step(what: String, value: String) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The weight makes the label fill whatever width the value leaves, so the value always
        // sits at the right edge.
        Text(
            text = what,
            modifier = Modifier.weight(1f),
            style = TagliType.bodySmall,
            color = TagliColors.inkSoft,
        )
        Text(
            text = value,
            style = TagliType.number,
            color = TagliColors.ink,
        )
    }
}

@Composable
private fun Hint(text: String, warn: Boolean = false) {
    Text(
        text = text,
        style = TagliType.bodySmall,
        color = if (warn) TagliColors.warnText else TagliColors.inkSoft,
    )
}
