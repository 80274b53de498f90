package by.alrevex.app.domain.premium

import java.time.Instant

/**
 * Результат оплаты/начисления с точки зрения интерфейса.
 *
 * @property until до какой отметки действует Premium, `null`, если не активирован.
 * @property balance баланс монет пользователя после операции.
 * @property alreadyApplied true, если заказ уже был учтён ранее (повтор).
 */
data class PurchaseOutcome(
    val until: Instant?,
    val balance: Long,
    val alreadyApplied: Boolean,
)
