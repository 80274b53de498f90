package by.alrevex.app.domain.notebook

/** Aggregated count of one stamp kind on a peer's entry. */
data class StampCount(
    val kind: StampKind,
    val count: Int,
)
