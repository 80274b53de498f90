/*
 * Backs the notebook settings screen with two flows: local NotebookSettings passed through from
 * SettingsRepository, and a SettingsUiState built from the notebook and friends repositories. At
 * init, three coroutines fill profile, stop list and both privacy values. Each edit launches a
 * coroutine that writes either the returned value or a message into the state. Stop-list edits
 * wait for the initial load and run one at a time under a mutex. "Less" items and reminders are
 * local edits, and reminders are rescheduled after each change.
 */
package by.alrevex.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.reminders.ReminderScheduler
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.friends.FriendsRepository
import by.alrevex.app.domain.friends.FriendsResult
import by.alrevex.app.domain.notebook.FamilyPrivacy
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.StopListPrefs
import by.alrevex.app.domain.settings.NotebookSettings
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** Какой из пресетов заметок соответствует настройкам приватности для друзей. */
internal fun FriendPrivacy.preset(): String =
    when {
        // The combined case must come first, or a dish-and-calorie setting would match DISHES. For
        // example, shareDishes=true, shareCalories=false, shareProgress=true gives DISHES, because
        // progress is ignored once dishes are shared.
        shareDishes && shareCalories -> "DISHES_NUMBERS"
        shareDishes -> "DISHES"
        shareProgress -> "STREAK"
        else -> "NOTHING"
    }

/** Какой из пресетов заметок соответствует настройкам приватности для семьи. */
internal fun FamilyPrivacy.preset(): String =
    when {
        // There is no STREAK branch for family, so only the two dish flags are read.
        shareDishes && shareCalories -> "DISHES_NUMBERS"
        shareDishes -> "DISHES"
        else -> "NOTHING"
    }

@HiltViewModel
class NotebookSettingsViewModel @Inject constructor(
    private val settingsRepository: SettingsRepository,
    private val notebook: NotebookRepository,
    private val friends: FriendsRepository,
    private val reminders: ReminderScheduler,
) : ViewModel() {

    val settings: StateFlow<NotebookSettings> = settingsRepository.settings

    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    /**
     * Kept so editStop can wait until the cached and fresh loads have finished.
     */
    private val initialLoad: Job
    /**
     * Serialises stop-list edits. Without it, two quick adds would read the same base, and the
     * second write would drop the first item.
     */
    private val stopEdits = Mutex()

    init {
        // Cached values are applied first and then replaced by the results of the fresh calls. A
        // non-Ok result leaves the cached value in place.
        initialLoad = viewModelScope.launch {
            notebook.cachedProfile()?.let { p -> _state.update { it.copy(profile = p.value) } }
            notebook.cachedStopList()?.let { s -> _state.update { it.copy(stopList = s) } }
            (notebook.profile() as? Outcome.Ok)?.let { o -> _state.update { it.copy(profile = o.value) } }
            (notebook.stopList() as? Outcome.Ok)?.let { o -> _state.update { it.copy(stopList = o.value) } }
        }
        // Privacy loads run as separate coroutines, so they do not delay initialLoad. On failure
        // the field stays null.
        viewModelScope.launch {
            (friends.privacy() as? FriendsResult.Success)?.let { r ->
                _state.update { it.copy(friendPrivacy = r.value) }
            }
        }
        viewModelScope.launch {
            (notebook.familyPrivacy() as? Outcome.Ok)?.let { o ->
                _state.update { it.copy(familyPrivacy = o.value) }
            }
        }
    }

    fun consumeMessage() = _state.update { it.copy(message = null) }

    // --- Локальные тумблеры (NotebookSettings) ---

    fun update(transform: (NotebookSettings) -> NotebookSettings) = settingsRepository.update(transform)

    // --- Настройки дневника (NotebookRepository) ---

    fun setDayStart(minutes: Int) {
        viewModelScope.launch {
            when (val r = notebook.updateNotebook(dayStartMinutes = minutes)) {
                is Outcome.Ok -> {
                    // For example, minutes=450 gives "07:30".
                    val label = "%02d:%02d".format(minutes / 60, minutes % 60)
                    _state.update { it.copy(profile = r.value, message = "Сутки начинаются в $label") }
                }
                is Outcome.Fail -> _state.update { it.copy(message = r.message) }
            }
        }
    }

    fun setTargets(kcal: Int?, protein: Int?, fat: Int?, carbs: Int?) {
        viewModelScope.launch {
            when (val r = notebook.setTargets(kcal, protein, fat, carbs)) {
                is Outcome.Ok -> _state.update {
                    // The message depends only on kcal. A null kcal means the norm is back to the
                    // formula, whatever the other three values are.
                    it.copy(profile = r.value, message = if (kcal == null) "Норма снова по формуле" else "Норма записана")
                }
                is Outcome.Fail -> _state.update { it.copy(message = r.message) }
            }
        }
    }

    // Повторы без учёта регистра отбрасываются, остаётся первое вхождение.
    fun addAvoid(item: String) = editStop { base ->
        notebook.updateStopList(avoid = (base.avoid + item).distinctBy { it.lowercase() })
    }
    /**
     * Removal is exact and case-sensitive, and it removes only the first match. So removing "milk"
     * from ["Milk"] changes nothing.
     */
    fun removeAvoid(item: String) = editStop { base ->
        notebook.updateStopList(avoid = base.avoid - item)
    }
    fun addBad(item: String) = editStop { base ->
        notebook.updateStopList(bad = (base.bad + item).distinctBy { it.lowercase() })
    }
    fun removeBad(item: String) = editStop { base ->
        notebook.updateStopList(bad = base.bad - item)
    }

    // «Поменьше» живёт локально в NotebookSettings.
    fun addLess(item: String) = update { s ->
        s.copy(stopList = s.stopList.copy(less = (s.stopList.less + item).distinctBy { it.lowercase() }))
    }
    /**
     * This goes through the local settings, so it neither waits for initialLoad nor takes the
     * mutex.
     */
    fun removeLess(item: String) = update { s ->
        s.copy(stopList = s.stopList.copy(less = s.stopList.less - item))
    }

    // base == null → считаем списки пустыми.
    private fun editStop(block: suspend (StopListPrefs) -> Outcome<StopListPrefs>) {
        // The base is read after the initial load, one edit at a time.
        viewModelScope.launch {
            // Without the join, an edit made during the initial load could be overwritten when the
            // load later writes its stopList.
            initialLoad.join()
            stopEdits.withLock {
                // When nothing is loaded yet, the base is two empty lists and null.
                val base = _state.value.stopList ?: StopListPrefs(emptyList(), emptyList(), null)
                // On failure the previous stopList is kept, and only the message is set.
                when (val r = block(base)) {
                    is Outcome.Ok -> _state.update { it.copy(stopList = r.value) }
                    is Outcome.Fail -> _state.update { it.copy(message = r.message) }
                }
            }
        }
    }

    fun setFriendVisibility(preset: String) {
        // copy assigns the first four constructor properties in order, so the preset decides those
        // whatever base is. The fallback only supplies any further properties.
        val base = _state.value.friendPrivacy ?: FriendPrivacy(true, false, true, false)
        val next = when (preset) {
            "DISHES" -> base.copy(true, false, true, true)
            "DISHES_NUMBERS" -> base.copy(true, true, true, true)
            "STREAK" -> base.copy(true, false, false, false)
            else -> base.copy(false, false, false, false)
        }
        viewModelScope.launch {
            // On failure a fixed message is shown, and the result's details are not used.
            when (val r = friends.updatePrivacy(next)) {
                is FriendsResult.Success -> _state.update { it.copy(friendPrivacy = r.value) }
                is FriendsResult.Failure -> _state.update { it.copy(message = "Не удалось сохранить") }
            }
        }
    }

    fun setFamilyVisibility(preset: String) {
        // Any other value, including "STREAK", turns both flags off.
        val next = when (preset) {
            "DISHES_NUMBERS" -> FamilyPrivacy(true, true)
            "DISHES" -> FamilyPrivacy(true, false)
            else -> FamilyPrivacy(false, false)
        }
        viewModelScope.launch {
            when (val r = notebook.updateFamilyPrivacy(next)) {
                is Outcome.Ok -> _state.update { it.copy(familyPrivacy = r.value) }
                is Outcome.Fail -> _state.update { it.copy(message = r.message) }
            }
        }
    }

    fun setBookmark(index: Int) {
        viewModelScope.launch {
            // The index is sent as bookmarkColor.
            when (val r = notebook.updateNotebook(bookmarkColor = index)) {
                is Outcome.Ok -> _state.update { it.copy(profile = r.value) }
                is Outcome.Fail -> _state.update { it.copy(message = r.message) }
            }
        }
    }

    // --- Напоминания (не больше трёх) ---

    fun addReminder(time: String) {
        update { s ->
            val next = (s.signals.reminders + time).distinct().sorted().take(3)
            s.copy(signals = s.signals.copy(reminders = next))
        }
        // The schedule is taken from the settings flow's current list rather than from next.
        reminders.reschedule(settings.value.signals.reminders)
    }

    fun removeReminder(time: String) {
        // The minus removes only the first exact match.
        update { s -> s.copy(signals = s.signals.copy(reminders = s.signals.reminders - time)) }
        reminders.reschedule(settings.value.signals.reminders)
    }
}
