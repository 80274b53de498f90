package by.alrevex.app.domain.premium

import by.alrevex.app.domain.cache.Cached
import java.util.UUID

/** Premium entitlements + point purchase/gift. */
interface PremiumRepository {
    /** Cached entitlements, if any. */
    suspend fun cachedEntitlements(): Cached<Entitlements>?

    /**
     * Fetches entitlements anew, unlike [cachedEntitlements]. Failures come back as a
     * [PremiumResult] instead of a plain value, so callers must handle both outcomes.
     */
    suspend fun entitlements(): PremiumResult<Entitlements>

    /** The whole paywall state for one render. */
    suspend fun offer(): PremiumResult<PremiumOffer>

    /** Spend points on your own premium; [purchaseId] identifies the attempt. */
    suspend fun purchase(planCode: String, purchaseId: UUID): PremiumResult<PurchaseOutcome>

    /** Gift premium to [recipientId]; same [purchaseId] meaning as [purchase]. */
    suspend fun gift(planCode: String, purchaseId: UUID, recipientId: String): PremiumResult<PurchaseOutcome>
}
