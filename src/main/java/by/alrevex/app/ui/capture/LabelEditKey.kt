package by.alrevex.app.ui.capture

import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.Macros
import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Route payload for editing an already-logged meal: a snapshot of the diary entry and its items.
 * [toForm] turns the snapshot into the editable [LabelForm] state.
 */
@Serializable
data class LabelEditKey(
    val entryId: String,
    val clientEntryId: String? = null,
    val labelVersion: Int,
    val dishTitle: String? = null,
    val massApprox: Boolean = false,
    val note: String? = null,
    val time: String,
    val number: String,
    val title: String,
    val items: List<Item>,
) {
    /**
     * Macros is flattened into four numbers here. toForm rebuilds it in the same order.
     */
    @Serializable
    data class Item(
        val name: String,
        val grams: Double? = null,
        val caloriesKcal: Double,
        val proteinG: Double,
        val fatG: Double,
        val carbsG: Double,
        val editedByUser: Boolean,
    )

    /**
     * The editable state derived from this snapshot. `editedByUser` survives per item. The total is
     * present only when every item has a grams quantity; otherwise it stays null.
     * `inputSource` is MANUAL. An unparsable client id falls back to a random UUID.
     */
    fun toForm(): LabelForm {
        val formItems = items.map {
            FormItem(
                name = it.name,
                grams = it.grams,
                macros = Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG),
                editedByUser = it.editedByUser,
            )
        }
        /**
         * Prefers clientEntryId over entryId. If neither parses as a UUID, a fresh random one is
         * used, so repeated calls can give different ids.
         */
        val clientUuid = runCatching { UUID.fromString(clientEntryId ?: entryId) }
            .getOrElse { UUID.randomUUID() }
        /**
         * The total is null, not zero, when the list is empty or any item lacks grams. For
         * example, 120.0 and 80.0 give 200.0, but 120.0 and null give null.
         */
        val total = if (formItems.isEmpty() || formItems.any { it.grams == null }) null else formItems.sumOf { it.grams!! }
        return LabelForm(
            clientUuid,
            title,
            formItems,
            total,
            massApprox,
            note,
            null,
            "MANUAL",
            edited = formItems.any { it.editedByUser },
            entryId = entryId,
            labelVersion = labelVersion,
            number = number,
        ).withTotalsTexts()
    }

    companion object {
        fun of(entry: DiaryEntry, time: String, number: String): LabelEditKey = LabelEditKey(
            entryId = entry.id, clientEntryId = entry.clientEntryId,
            labelVersion = entry.labelVersion, dishTitle = entry.dishTitle, massApprox = entry.massApprox,
            note = entry.note, time = time, number = number, title = entry.titleOf(),
            items = entry.items.map { item ->
                Item(
                    item.name, item.grams, item.macros.caloriesKcal, item.macros.proteinG,
                    item.macros.fatG, item.macros.carbsG, item.editedByUser,
                )
            },
        )

        // Non-blank dish title, else the item names joined (max 120 chars), else a generic fallback.
        private fun DiaryEntry.titleOf(): String {
            dishTitle?.takeIf { it.isNotBlank() }?.let { return it }
            // The 120-character cut applies after joining, so it can split a name. Blank output,
            // for example from no items, falls back to the fixed title.
            return items.joinToString(", ") { it.name }.take(LabelForm.MAX_DISH).ifBlank { "Еда" }
        }
    }
}
