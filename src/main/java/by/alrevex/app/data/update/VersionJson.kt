package by.alrevex.app.data.update

import kotlinx.serialization.Serializable

/** Контракт /download/version.json на сайте. */
@Serializable
internal data class VersionJson(
    val versionName: String = "",
    val versionCode: Long = 0,
    val notes: List<String> = emptyList(),
)
