/*
 * Holds the edit state for a printed label and runs its save and reprint requests. All state lives
 * in one StateFlow. init seeds the form once and keeps it as a baseline. edit applies changes only
 * while no request is running. accept writes through FoodEntryRepository when the form differs
 * from the baseline, and reprint calls RecognitionRepository. The sticking and reprinting flags
 * lock each other out, so only one request runs at a time, and problem carries the message shown
 * to the user.
 */
package by.alrevex.app.ui.capture

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.food.FoodEntryRepository
import by.alrevex.app.domain.food.PrintResult
import by.alrevex.app.domain.food.RecognitionError
import by.alrevex.app.domain.food.RecognitionRepository
import by.alrevex.app.domain.food.UpdateEntryResult
import by.alrevex.app.domain.premium.PremiumRepository
import by.alrevex.app.domain.premium.PremiumResult
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Edits a printed label. [accept] saves the corrected numbers back and returns whether the
 * screen may finish; [reprint] asks for a new print with the operator's comment.
 */
@HiltViewModel
class EditLabelViewModel @Inject constructor(
    private val foodEntryRepository: FoodEntryRepository,
    private val recognitionRepository: RecognitionRepository,
    private val premiumRepository: PremiumRepository,
    private val stuckSignal: StuckLabelSignal,
) : ViewModel() {

    /**
     * The baseline set by init; accept compares the current form against it with == to skip the
     * write when nothing changed.
     */
    private var initial: LabelForm? = null

    private val _state = MutableStateFlow(EditLabelState())
    val state: StateFlow<EditLabelState> = _state.asStateFlow()

    init {
        // Entitlements are fetched once at creation; any result other than Success leaves premium
        // at its default.
        viewModelScope.launch {
            (premiumRepository.entitlements() as? PremiumResult.Success)?.let { r ->
                _state.update { it.copy(premium = r.value.premium) }
            }
        }
    }

    /** Sets the form from [key] once; later calls are ignored. */
    fun init(key: LabelEditKey) {
        // A non-null form means init already ran, so a repeated call keeps the user's edits.
        if (_state.value.form != null) return // one-shot, idempotent
        val form = key.toForm()
        initial = form
        _state.update { it.copy(form = form) }
    }

    fun edit(transform: (LabelForm) -> LabelForm) = _state.update {
        // Edits are dropped while a save or reprint is in flight, and an applied edit clears any
        // shown problem.
        if (it.form == null || it.sticking || it.reprinting) it
        else it.copy(form = transform(it.form), problem = null)
    }

    /**
     * Saves the corrections if the form changed; returns whether the screen may close.
     */
    fun accept(): Boolean {
        val current = _state.value
        val form = current.form ?: return false
        if (current.sticking || current.reprinting) return false
        // A validation message on the form blocks the save and is copied into state for display.
        form.problem?.let { reason ->
            _state.update { it.copy(problem = reason) }
            return false
        }
        val id = form.entryId ?: return false
        _state.update { it.copy(sticking = true, problem = null) }
        // sticking is set first, so the form stays locked even on this no-write path.
        if (form == initial) {
            // Nothing to send — acceptance closes without a write.
            _state.update { it.copy(saved = true) }
            return true
        }
        // The write runs asynchronously: accept returns true at once, and the outcome reaches the
        // screen only through state.
        viewModelScope.launch {
            val problem: String? = when (val r = foodEntryRepository.update(id, form.labelVersion, form.toLabelUpdate())) {
                is UpdateEntryResult.Success -> {
                    // sticking is not reset on success, so the form stays locked after the write.
                    stuckSignal.markStuck(form.clientEntryId.toString())
                    // Keep the newly written label version on the form.
                    val written = form.copy(labelVersion = r.labelVersion)
                    _state.update { it.copy(saved = true, form = written) }
                    null
                }
                UpdateEntryResult.Conflict -> "Эту этикетку уже поправили на другом устройстве или в боте. Закрой и открой её заново — увидишь свежую версию"
                UpdateEntryResult.Gone -> "Эту запись уже удалили"
                is UpdateEntryResult.Failure -> saveErrorText(r.error)
            }
            // Only failures release the sticking lock, which lets the user edit and accept again.
            if (problem != null) _state.update { it.copy(sticking = false, problem = problem) }
        }
        return true
    }

    fun reprint(comment: String) {
        val current = _state.value
        val form = current.form ?: return
        // A blank comment or a form whose canReprint is false is ignored without any message.
        if (current.sticking || current.reprinting || comment.isBlank() || !form.canReprint) return
        _state.update { it.copy(reprinting = true, problem = null) }
        viewModelScope.launch {
            when (val r = recognitionRepository.reprint(form.toReprintRequest(comment))) {
                is PrintResult.Printed -> _state.update {
                    // Falls back to the form captured before launch if state holds none, then
                    // applies the new label.
                    it.copy(
                        reprinting = false,
                        form = (it.form ?: form).reprinted(r.label),
                    )
                }
                is PrintResult.Failed -> _state.update {
                    // PremiumRequired turns premium off and raises paywall until consumePaywall
                    // clears it.
                    it.copy(
                        reprinting = false,
                        problem = reprintErrorText(r.error),
                        premium = if (r.error == RecognitionError.PremiumRequired) false else it.premium,
                        paywall = r.error == RecognitionError.PremiumRequired,
                    )
                }
                else -> _state.update {
                    // Any other PrintResult gets a generic message that suggests fixing the
                    // numbers by hand.
                    it.copy(
                        reprinting = false,
                        problem = "Перепечатать не вышло. Поправь числа вручную",
                    )
                }
            }
        }
    }

    fun consumePaywall() = _state.update { it.copy(paywall = false) }
}
