package by.alrevex.app.ui.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** Small caption-gray loading text. */
@Composable
fun LoadingLine(
    text: String = "листаю…",
    modifier: Modifier = Modifier
) {
    // Live region so a screen reader announces the loading state when it
    // appears and again when the text changes.
    Text(
        text = text,
        style = TagliType.caption,
        color = TagliColors.inkSoft,
        modifier = modifier.semantics { liveRegion = LiveRegionMode.Polite }
    )
}
