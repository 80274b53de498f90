package by.alrevex.app.ui.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import by.alrevex.app.R

/**
 * Held as a composable lambda, so it can go wherever a slot expects content.
 */
private val BackIcon: @Composable () -> Unit = { TagliIcon(R.drawable.ic_back, "Назад") }

/**
 * Icon entry point for the app: draws the drawable resource [id] as a painter,
 * tinted with [tint].
 *
 * When [mirrored] is set, the icon is flipped horizontally through
 * [graphicsLayer] with `scaleX = -1`.
 */
@Composable
fun TagliIcon(
    id: Int,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    tint: Color = LocalContentColor.current,
    mirrored: Boolean = false
) {
    // The flip scales around the layer's default center origin, so the icon stays within its
    // measured bounds and layout size is unchanged.
    val renderModifier = if (mirrored) modifier.graphicsLayer { scaleX = -1f } else modifier
    Icon(
        painter = painterResource(id = id),
        contentDescription = contentDescription,
        modifier = renderModifier,
        tint = tint
    )
}

/**
 * Back button for headers; the arrow drawable is always drawn mirrored, and its tint falls back to
 * the current LocalContentColor.
 */
@Composable
fun BackButton(onClick: () -> Unit, modifier: Modifier = Modifier) {
    IconButton(onClick = onClick, modifier = modifier) { TagliIcon(id = R.drawable.ic_back, contentDescription = "Назад", mirrored = true) }
}

/** Empty 48dp slot, matching the size of a header icon button. */
@Composable
fun HeaderSlotSpacer() {
    Spacer(modifier = Modifier.size(48.dp))
}
