package by.alrevex.app.domain.food

/** Errors of a voice recording; separate from [RecognitionError]. */
sealed interface RecordingError {
    /**
     * Every case is a field-free data object, so a when over this sealed type can be exhaustive.
     */
    data object PermissionDenied : RecordingError // recording permission denied
    data object TooShort : RecordingError         // the record is too short
    data object Busy : RecordingError             // recording is already active
    data object Failed : RecordingError           // recording error
}
