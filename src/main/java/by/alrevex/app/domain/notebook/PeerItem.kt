package by.alrevex.app.domain.notebook

/** Per-ingredient line of a peer meal. */
data class PeerItem(
    val name: String,
    val grams: Double?,
    val caloriesKcal: Double?,
    val proteinG: Double?,
    val fatG: Double?,
    val carbsG: Double?,
)
