package by.alrevex.app.ui.capture

import android.graphics.Bitmap
import by.alrevex.app.domain.food.PreparedPhoto
import by.alrevex.app.domain.food.RecordedAudio

/** Everything the user has offered so far, across voice / photo / text. */
data class CaptureSources(
    val photo: PreparedPhoto? = null,
    val preview: Bitmap? = null,
    val preparingPhoto: Boolean = false,
    val audio: RecordedAudio? = null,
    val recording: Recording? = null,
    val text: String = "",
    val thorough: Boolean = false,
) {
    /** Progress of an ongoing recording: elapsed seconds and input level. */
    data class Recording(val seconds: Int, val level: Float)

    /**
     * Whitespace-only text counts as empty. A photo still preparing or a recording in progress
     * leaves this true until photo or audio is set.
     */
    val isEmpty: Boolean get() = photo == null && audio == null && text.isBlank()
}
