/*
 * Turns lists of PendingItem into JSON text and back, using one Json instance for both directions.
 */
package by.alrevex.app.data.local.entry

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class PendingItemConverter {
    /**
     * Keys in stored JSON that PendingItem lacks are skipped when decoding instead of failing it.
     */
    private val json = Json { ignoreUnknownKeys = true }
    fun toJson(items: List<PendingItem>): String =
        json.encodeToString(ListSerializer(PendingItem.serializer()), items)
    /**
     * Malformed or mismatched JSON yields an empty list rather than an exception.
     */
    fun fromJson(value: String): List<PendingItem> =
        runCatching { json.decodeFromString(ListSerializer(PendingItem.serializer()), value) }
            .getOrElse { emptyList() }
}
