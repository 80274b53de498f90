package by.alrevex.app.domain.notebook

import by.alrevex.app.domain.diary.Macros
import java.time.Instant

/** A peer's meal entry together with the stamp reactions left on it. */
data class PeerEntry(
    val id: String,
    val eatenAt: Instant,
    val dishTitle: String?,
    val totals: Macros?,
    val items: List<PeerItem>,
    val massApprox: Boolean,
    val stamps: List<StampCount>,
    val myStamp: StampKind?,
)
