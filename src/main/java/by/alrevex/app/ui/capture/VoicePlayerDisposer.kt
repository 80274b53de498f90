package by.alrevex.app.ui.capture

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

/**
 * Releases the voice-note player held in the one-slot cell, ignoring release failures,
 * and clears the cell.
 */
class VoicePlayerDisposer(private val players: Array<MediaPlayer?>) : DisposableEffectResult {
    override fun dispose() {
        // A failed release is swallowed so the slot is still cleared below.
        players[0]?.let { runCatching { it.release() } }
        players[0] = null
    }
}
