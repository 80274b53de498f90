/*
 * Shows a framed photo for a user ID and version, getting the loader from the Hilt singleton graph
 * through an entry point. The first state comes from a synchronous peek. If that is empty, a
 * launched effect fetches the bitmap into the same state, which redraws the frame. Until then, the
 * placeholder avatar is drawn with the same size, frame and rotation.
 */
package by.alrevex.app.ui.components

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import by.alrevex.app.data.notebook.PhotoLoader
import by.alrevex.app.ui.dashboard.PassportAvatar
import by.alrevex.app.ui.theme.TagliColors
import dagger.hilt.android.EntryPointAccessors

/** Helper to grab a [PhotoLoader] from any Composable Context. */
fun Context.photoLoader(): PhotoLoader =
    EntryPointAccessors.fromApplication(applicationContext, PhotoEntryPoint::class.java).photoLoader()

/**
 * Renders a person's passport photo. Loads it via [PhotoLoader], keyed by [userId]
 * and [version]. Falls back to the empty avatar placeholder while no bitmap is available.
 *
 * [rotation] tilts the framed photo.
 */
@Composable
fun PersonPhoto(
    userId: String?,
    version: Int,
    width: Dp,
    height: Dp,
    frame: Dp,
    modifier: Modifier = Modifier,
    rotation: Float = 0f,
) {
    val context = LocalContext.current
    // Keyed on the context so the entry-point lookup runs once per context, not on every
    // recomposition.
    val loader = remember(context) { context.photoLoader() }
    // Keyed on userId and version, so changing either drops the old bitmap and peeks again; a null
    // userId starts empty.
    val state = remember(userId, version) { mutableStateOf(if (userId != null) loader.peek(userId, version) else null) }

    LaunchedEffect(userId, version) {
        // Loading is skipped when peek already gave a bitmap, and a version of zero or less never
        // loads, leaving the placeholder shown.
        if (userId != null && version > 0 && state.value == null) {
            state.value = loader.load(userId, version)
        }
    }

    val bitmap = state.value
    if (bitmap == null) {
        PassportAvatar(width, height, frame, rotation, modifier)
    } else {
        Box(
            modifier = modifier
                .rotate(rotation)
                .size(width, height)
                .drawBehind {
                    // Drawn under the white background, so this rectangle shifted 1dp down shows
                    // only as a thin shadow strip along the bottom edge.
                    val shadow = TagliColors.inkFixed.copy(alpha = 0.3f)
                    drawRect(color = shadow, topLeft = Offset(0f, 1.dp.toPx()), size = size)
                }
                .background(TagliColors.white)
                .padding(frame),
            contentAlignment = Alignment.TopStart,
        ) {
            // The frame padding insets the image so the white background forms a border; Crop
            // fills the inner area and trims any overflow.
            Image(
                bitmap = bitmap,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }
    }
}
