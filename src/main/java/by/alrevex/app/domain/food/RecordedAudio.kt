package by.alrevex.app.domain.food

/** A recorded voice comment, base64-encoded, with its MIME type, duration in seconds and size in bytes. */
data class RecordedAudio(
    val base64: String,
    val mimeType: String,
    val durationSeconds: Int,
    val bytes: Int,
)
