package by.alrevex.app.ui.capture

import by.alrevex.app.domain.food.PhotoError
import by.alrevex.app.domain.food.RecordingError

/** A capture-source failure the user is shown. */
sealed interface CaptureNotice {
    /**
     * Data classes, so two notices with equal errors compare equal.
     */
    data class Photo(val error: PhotoError) : CaptureNotice
    data class Recording(val error: RecordingError) : CaptureNotice
}
