/*
 * Update details returned by the checker; notes are empty when served from cache.
 */
package by.alrevex.app.data.update

data class UpdateInfo(
    val versionName: String,
    val versionCode: Long,
    val notes: List<String>,
)
