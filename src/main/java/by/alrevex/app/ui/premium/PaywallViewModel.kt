/*
 * Drives the premium paywall screen. It loads the offer, runs a confirm-then-purchase flow for the
 * user's own plan and a pick-plan-and-friend flow for gifting, and publishes everything through
 * one StateFlow of PaywallUiState. Each flow keeps a UUID request id in a private field; the id is
 * created when its dialog opens, reused on every retry, and dropped on success or when the dialog
 * closes, so repeated repository calls carry the same id. A successful purchase or gift reloads
 * the offer through load(), and the user-facing text comes from successText and errorText.
 */
package by.alrevex.app.ui.premium

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.domain.friends.FriendsResult
import by.alrevex.app.domain.premium.PremiumError
import by.alrevex.app.domain.premium.PremiumPlan
import by.alrevex.app.domain.premium.PremiumRepository
import by.alrevex.app.domain.premium.PremiumResult
import by.alrevex.app.domain.premium.PurchaseOutcome
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Состояние экрана премиума: покупка себе и подарок другу.
 *
 * Покупка и подарок получают ОДИН `request_id` на попытку: повтор после
 * обрыва сети шлёт тот же id, поэтому баллы не спишутся дважды.
 */
@HiltViewModel
class PaywallViewModel @Inject constructor(
    private val premiumRepository: PremiumRepository,
    private val friendsRepository: FriendsRepository,
) : ViewModel() {

    /**
     * Every change goes through update, so results from coroutines are applied to the latest copy
     * of the state instead of overwriting it.
     */
    private val _uiState = MutableStateFlow(PaywallUiState())
    val uiState: StateFlow<PaywallUiState> = _uiState.asStateFlow()

    /** request_id своей покупки; живёт до отмены, успеха или ошибки не из-за сети. */
    private var purchaseId: UUID? = null

    /** request_id своего подарка; живёт до закрытия подарка или успеха. */
    private var giftId: UUID? = null

    /**
     * The offer starts loading as soon as the view model is created.
     */
    init {
        load()
    }

    fun load() {
        // loading is true only while no offer is held yet, so a reload after a purchase keeps
        // showing the old offer instead of a spinner; loadError is reset on every attempt.
        _uiState.update { it.copy(loading = it.offer == null, loadError = null) }
        viewModelScope.launch {
            when (val result = premiumRepository.offer()) {
                is PremiumResult.Success -> _uiState.update {
                    it.copy(loading = false, offer = result.value)
                }
                is PremiumResult.Failure -> _uiState.update {
                    it.copy(loading = false, loadError = result.error)
                }
            }
        }
    }

    // --- покупка себе ---

    fun askBuy(plan: PremiumPlan) {
        // Opening the dialog for a plan starts a new attempt with a fresh id, and retries inside
        // that dialog reuse it.
        purchaseId = UUID.randomUUID()
        _uiState.update { it.copy(confirmPlan = plan, message = null) }
    }

    fun cancelBuy() {
        purchaseId = null
        _uiState.update { it.copy(confirmPlan = null) }
    }

    fun confirmBuy() {
        // Does nothing unless a confirmation dialog is open.
        val plan = _uiState.value.confirmPlan ?: return
        // If no id is held, a new one is made and stored, so later retries send the same one.
        val id = purchaseId ?: UUID.randomUUID().also { purchaseId = it }
        // busy is set before the coroutine starts and is cleared in both result branches.
        _uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            when (val result = premiumRepository.purchase(plan.code, id)) {
                is PremiumResult.Success -> {
                    purchaseId = null
                    _uiState.update {
                        it.copy(
                            confirmPlan = null,
                            busy = false,
                            message = successText(result.value, gifted = false),
                            messageIsError = false,
                        )
                    }
                    // Refreshes the offer so the new premium state is shown; loading stays false
                    // because an offer is already present.
                    load()
                }
                is PremiumResult.Failure ->
                    // При обрыве сети `id` ОСТАВЛЯЕТСЯ: следующее нажатие
                    // шлёт тот же request_id — дубля списания не будет.
                    // Диалог тоже остаётся открытым.
                    _uiState.update {
                        it.copy(
                            busy = false,
                            confirmPlan = if (result.error == PremiumError.Network) {
                                it.confirmPlan
                            } else {
                                purchaseId = null
                                null
                            },
                            message = errorText(result.error),
                            messageIsError = true,
                        )
                    }.also {
                        if (result.error != PremiumError.Network) load()
                    }
            }
        }
    }

    // --- подарок ---

    fun openGift() {
        // The gift dialog opens empty, and the friends list fills in later; if the dialog is
        // closed first, updateGift discards the result.
        giftId = UUID.randomUUID()
        _uiState.update { it.copy(gift = GiftState(), message = null) }
        viewModelScope.launch {
            when (val result = friendsRepository.friends()) {
                is FriendsResult.Success ->
                    updateGift { gift -> gift.copy(friends = result.value) }
                is FriendsResult.Failure ->
                    updateGift { gift ->
                        gift.copy(failed = true, friends = emptyList())
                    }
            }
        }
    }

    fun closeGift() {
        giftId = null
        _uiState.update { it.copy(gift = null) }
    }

    /**
     * This selector and the next do nothing while no gift dialog is open, because both go through
     * updateGift.
     */
    fun selectGiftPlan(code: String) = updateGift { it.copy(planCode = code) }

    fun selectGiftRecipient(userId: String) = updateGift { it.copy(recipientId = userId) }

    fun sendGift() {
        // Returns silently until a dialog, a plan and a recipient all exist.
        val gift = _uiState.value.gift ?: return
        val planCode = gift.planCode ?: return
        val recipientId = gift.recipientId ?: return
        val id = giftId ?: UUID.randomUUID().also { giftId = it }
        _uiState.update { it.copy(busy = true) }
        viewModelScope.launch {
            when (val result = premiumRepository.gift(planCode, id, recipientId)) {
                is PremiumResult.Success -> {
                    giftId = null
                    _uiState.update {
                        it.copy(
                            gift = null,
                            busy = false,
                            message = successText(result.value, gifted = true),
                            messageIsError = false,
                        )
                    }
                    load()
                }
                is PremiumResult.Failure -> _uiState.update {
                    it.copy(
                        busy = false,
                        message = errorText(result.error),
                        messageIsError = true,
                    )
                }
            }
        }
    }

    fun dismissMessage() {
        _uiState.update { it.copy(message = null) }
    }

    private fun updateGift(transform: (GiftState) -> GiftState) {
        // Applies transform only to an existing gift; with no gift the state is returned
        // unchanged.
        _uiState.update { state -> state.gift?.let { state.copy(gift = transform(it)) } ?: state }
    }

    // --- тексты ---

    private fun successText(outcome: PurchaseOutcome, gifted: Boolean): String {
        val until = outcome.until?.let { formatUntil(it) }
        // alreadyApplied takes priority over gifted, so both flows show the same text for a
        // repeated request, and until goes unused.
        if (outcome.alreadyApplied) {
            // Повторного списания не было.
            return "Эта покупка уже прошла, баллы второй раз не списаны."
        }
        // For example, a gift with a null until gives "Подарок отправлен.", while an own purchase
        // with a date gives "Готово: премиум " followed by the formatted date.
        return if (gifted) {
            "Подарок отправлен" + (until?.let { ": у друга премиум $it." } ?: ".")
        } else {
            "Готово" + (until?.let { ": премиум $it." } ?: ".")
        }
    }

    private fun errorText(error: PremiumError): String = when (error) {
        // The promise that a retry will not charge twice relies on confirmBuy and sendGift keeping
        // their id after a Network failure.
        PremiumError.Network ->
            "${networkErrorText()}. Нажми ещё раз — второй раз не спишется."
        PremiumError.Unauthorized -> "Сессия истекла. Войди заново."
        is PremiumError.InsufficientPoints -> {
            // For example, price 300 and balance 120 give 180, and the same number is passed to
            // pointsWord for the word form.
            val missing = error.price - error.balance
            "Не хватает $missing ${pointsWord(missing)}."
        }
        is PremiumError.TooFarAhead -> if (error.availableDays > 0) {
            "Можно добавить ещё не больше ${error.availableDays} ${daysWord(error.availableDays)}."
        } else {
            "Премиум уже оплачен на 60 дней вперёд — больше за баллы не добавить."
        }
        // Only gifts can get this error, because confirmBuy sends no recipient.
        PremiumError.RecipientNotFound ->
            "Этому человеку подарить не получится."
        is PremiumError.Server -> "${serverErrorText(error.code)}."
    }
}
