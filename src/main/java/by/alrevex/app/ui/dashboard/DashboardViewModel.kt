package by.alrevex.app.ui.dashboard

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.domain.cache.Freshness
import dagger.hilt.android.lifecycle.HiltViewModel
import by.alrevex.app.data.local.CoachMarkStore
import by.alrevex.app.data.notebook.DataChangeBus
import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.domain.diary.DiaryRepository
import by.alrevex.app.domain.diary.DiaryResult
import by.alrevex.app.domain.food.DeleteEntryResult
import by.alrevex.app.domain.food.DraftItem
import by.alrevex.app.domain.food.FoodEntryDraft
import by.alrevex.app.domain.food.FoodEntryRepository
import by.alrevex.app.domain.food.SaveEntryError
import by.alrevex.app.domain.food.SaveEntryResult
import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.PresetItem
import by.alrevex.app.domain.push.PushRepository
import by.alrevex.app.domain.session.SessionRepository
import by.alrevex.app.domain.settings.logicalToday
import by.alrevex.app.domain.tip.Tip
import by.alrevex.app.domain.tip.TipRepository
import by.alrevex.app.ui.capture.StuckLabelSignal
import by.alrevex.app.ui.coach.CoachMark
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * Главный экран: страницы дневника по датам, подсказка дня, закладки холодильника,
 * диалоги повтора и удаления записи.
 */
@HiltViewModel
class DashboardViewModel @Inject constructor(
    private val diaryRepository: DiaryRepository,
    private val foodEntryRepository: FoodEntryRepository,
    private val pushRepository: PushRepository,
    private val tipRepository: TipRepository,
    private val coachMarkStore: CoachMarkStore,
    private val sessionRepository: SessionRepository,
    private val savedStateHandle: SavedStateHandle,
    private val stuckSignal: StuckLabelSignal,
    private val notebook: NotebookRepository,
    private val changes: DataChangeBus,
    settingsRepository: SettingsRepository,
) : ViewModel() {

    private var pendingJob: Job? = null

    /**
     * Initial guess from settings; replaced by the server date after the first successful diary
     * load.
     */
    private val _today = MutableStateFlow(settingsRepository.settings.value.logicalToday())
    val today: StateFlow<LocalDate> = _today.asStateFlow()

    // Выбранная дата переживает пересоздание экрана через SavedStateHandle.
    private val _selected = MutableStateFlow(
        savedStateHandle.get<String>(KEY_DATE)
            ?.let { runCatching { LocalDate.parse(it) }.getOrNull() }
            ?: settingsRepository.settings.value.logicalToday()
    )
    val selected: StateFlow<LocalDate> = _selected.asStateFlow()

    // Дата сохранена — значит, пользователь уже сам листал дни.
    private var userMoved = KEY_DATE in savedStateHandle

    private val _pages = MutableStateFlow<Map<LocalDate, DayPageState>>(emptyMap())
    val pages: StateFlow<Map<LocalDate, DayPageState>> = _pages.asStateFlow()

    // Когда дата последний раз пришла с сервера — для проверки свежести.
    private val fetchedAt = mutableMapOf<LocalDate, Long>()
    /**
     * Last load job per date; finished jobs are simply overwritten.
     */
    private val jobs = mutableMapOf<LocalDate, Job>()

    /** clientEntryId только что сохранённой записи; сбрасывается через [consumeStuck]. */
    val stuck: StateFlow<String?> = stuckSignal.stuck

    private val _tip = MutableStateFlow<Tip?>(null)
    val tip: StateFlow<Tip?> = _tip.asStateFlow()
    /**
     * Kept in memory only, for the lifetime of this ViewModel.
     */
    private val tornTips = mutableSetOf<String>()

    /**
     * Id уже показанных подсказок (см. [CoachMarkStore]). `null` — значение ещё не получено.
     */
    val coachShown: StateFlow<Set<String>?> = coachMarkStore.shown
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), null)

    private val _bookmarks = MutableStateFlow<List<FridgeMember>>(emptyList())

    /** Участники холодильника, кроме самого пользователя. */
    val bookmarks: StateFlow<List<FridgeMember>> = _bookmarks.asStateFlow()

    private val _message = MutableStateFlow<String?>(null)

    /** Разовые сообщения экрана; сбрасываются через [consumeMessage]. */
    val message: StateFlow<String?> = _message.asStateFlow()

    init {
        prefetchAround(_selected.value)
        observePending(_selected.value)
        loadTip()
        loadBookmarks()

        // Данные изменились в другом месте приложения — перечитываем затронутое.
        viewModelScope.launch {
            // Today and the selected day are both forced; the selected one is skipped when it is
            // today to avoid cancelling the load just started.
            changes.changes.collect { areas ->
                if (
                    "diary" in areas ||
                    "targets" in areas ||
                    "profile" in areas
                ) {
                    ensure(_today.value, force = true)
                    if (_selected.value != _today.value) ensure(_selected.value, force = true)
                }
                if ("family" in areas) loadBookmarks()
            }
        }

        // Появилась только что сохранённая запись — перечитываем сегодня и выбранный день.
        viewModelScope.launch {
            // stuck is a StateFlow, so the same id twice in a row triggers only one reload; null
            // after consumeStuck is ignored.
            stuckSignal.stuck.collect {
                if (it != null) {
                    ensure(_today.value, force = true)
                    if (_selected.value != _today.value) ensure(_selected.value, force = true)
                }
            }
        }
    }

    /**
     * Подсказка дня: свежий кэш (не старше часа) сервер не дёргает; [force] — ручное
     * обновление, загружает в любом случае.
     */
    private fun loadTip(force: Boolean = false) {
        viewModelScope.launch {
            val cached = tipRepository.cachedToday()
            if (cached != null) {
                // Cached value may be null when there is no tip today; a torn tip is filtered out
                // here as well as after the network call.
                _tip.value = cached.value?.takeIf { it.id !in tornTips }
            }
            // Fresh means under one hour (3 600 000 ms).
            if (!force && cached != null && cached.isFresh(Freshness.TIP)) return@launch
            _tip.value = tipRepository.today()?.takeIf { it.id !in tornTips }
        }
    }

    /**
     * Рвём карточку сразу, не дожидаясь ответа сервера; [tornTips] не даёт [loadTip]
     * вернуть её обратно.
     */
    fun tearTip() {
        val current = _tip.value ?: return
        // Recorded before the network call so a concurrent loadTip cannot bring the card back.
        tornTips += current.id
        _tip.value = null
        viewModelScope.launch { tipRepository.tearOff(current.id) }
    }

    /** Подсказка показана — запоминаем, чтобы больше не всплывала (см. [CoachMark]). */
    fun coachDone(mark: CoachMark) {
        viewModelScope.launch { coachMarkStore.markShown(mark.id) }
    }

    /** Обновляет страницу [date], создавая пустую, если её ещё нет. */
    private fun putPage(date: LocalDate, transform: (DayPageState) -> DayPageState) {
        // MutableStateFlow.update retries on concurrent writes, so transform may run more than
        // once and must not have side effects.
        _pages.update { current ->
            val base = current[date] ?: DayPageState(date = date)
            current + (date to transform(base))
        }
    }

    /**
     * Загружает дневник за [date], если он устарел; будущие даты не грузим. [force] — грузить
     * даже свежий; [byUser] — показать индикатор загрузки.
     */
    fun ensure(date: LocalDate, force: Boolean = false, byUser: Boolean = false) {
        // Dates after the current logical today are never requested, so swiping past today cannot
        // create a fetch job.
        if (date.isAfter(_today.value)) return
        // Only one load per date runs at a time. Without force a running load is reused; with
        // force it is cancelled and replaced, so the newest forced result wins.
        if (jobs[date]?.isActive == true) {
            if (!force) return
            jobs[date]?.cancel()
        }
        jobs[date] = viewModelScope.launch {
            // Сегодняшний день устаревает быстрее прошлых.
            val ttl = if (date == _today.value) Freshness.DIARY_TODAY else Freshness.DIARY_PAST
            val fresh: Boolean
            // A diary already in memory is judged only by fetchedAt. A page filled from the disk
            // snapshot has no fetchedAt entry, so the next ensure always treats it as stale and
            // goes to the server.
            if (_pages.value[date]?.diary != null) {
                val fetchedAtMs = fetchedAt[date]
                fresh = fetchedAtMs != null && System.currentTimeMillis() - fetchedAtMs < ttl
            } else {
                val snap = diaryRepository.cachedDiary(date)
                if (snap != null) {
                    // The cached snapshot is shown before the freshness check, so even a forced
                    // load displays something while the request is in flight.
                    putPage(date) { it.copy(diary = snap.value) }
                    fresh = snap.isFresh(ttl)
                } else {
                    fresh = false
                }
            }
            if (fresh && !force) return@launch

            // Without byUser the reload is silent. On failure refreshing is reset and the previous
            // diary stays on the page next to the error.
            if (byUser) putPage(date) { it.copy(refreshing = true) }
            when (val result = diaryRepository.diary(date)) {
                is DiaryResult.Success -> {
                    fetchedAt[date] = System.currentTimeMillis()
                    putPage(date) { it.copy(refreshing = false, diary = result.diary, error = null) }
                    // The server's idea of today can differ from the device's logical today;
                    // onServerToday reconciles them after every successful load.
                    result.diary.today?.let { onServerToday(it) }
                }
                is DiaryResult.Failure -> {
                    // The saved page is read again, so an entry queued meanwhile shows as pending.
                    val saved = diaryRepository.cachedDiary(date)?.value
                    putPage(date) { it.copy(refreshing = false, error = result.error, diary = saved ?: it.diary) }
                }
            }
        }
    }

    /**
     * Сервер сообщил другую «сегодняшнюю» дату. Выбор переезжает на неё, только если
     * был открыт сегодняшний день и пользователь сам не листал.
     */
    private fun onServerToday(serverToday: LocalDate) {
        if (_today.value != serverToday) {
            // Read before _today changes; afterwards the comparison would always fail.
            val wasToday = _selected.value == _today.value
            _today.value = serverToday
            if (wasToday && !userMoved) {
                _selected.value = serverToday
                prefetchAround(serverToday)
                observePending(serverToday)
            }
        }
    }

    /**
     * Пейджер остановился на [date]. Будущая дата сводится к сегодняшней; выбор, кроме
     * сегодняшнего, сохраняется в [savedStateHandle].
     */
    fun onPageSettled(date: LocalDate) {
        val visible = if (date.isAfter(_today.value)) _today.value else date
        if (visible != _selected.value) {
            userMoved = true
            _selected.value = visible
            // Today is not stored, so after recreation KEY_DATE is absent, userMoved starts false
            // and the screen again follows the current day.
            if (visible == _today.value) savedStateHandle.remove<String>(KEY_DATE)
            else savedStateHandle[KEY_DATE] = visible.toString()
        }
        // Runs even when the date did not change, so settling on the same page still refreshes
        // stale neighbours and restarts the pending observer.
        prefetchAround(visible)
        observePending(visible)
    }

    /** Грузим день и соседей; следующий — только если он не в будущем. */
    private fun prefetchAround(date: LocalDate) {
        ensure(date)
        ensure(date.minusDays(1))
        // Otherwise the day after today would be requested and immediately rejected by ensure.
        if (date.isBefore(_today.value)) ensure(date.plusDays(1))
    }

    /** Ручное обновление дня; для сегодняшнего заодно обновляется подсказка. */
    fun refresh(date: LocalDate) {
        ensure(date, force = true, byUser = true)
        if (date == _today.value) loadTip(force = true)
    }

    /** Перечитываем открытый день при каждом изменении числа неотправленных записей. */
    private fun observePending(date: LocalDate) {
        // Only the displayed date is watched; switching pages stops the previous observer.
        pendingJob?.cancel()
        pendingJob = viewModelScope.launch {
            diaryRepository.observePendingCount(date)
                .drop(1) // первое значение пропускаем — реагируем только на изменения
                .collect { ensure(date, force = true) }
        }
    }

    /** Сигнал о сохранённой записи обработан. */
    fun consumeStuck(clientEntryId: String) {
        stuckSignal.consume(clientEntryId)
    }

    // ── Книжки (см. NotebookRepository) ─────────────────────────────────────

    /** Свежий кэш (не старше двух минут) сервер не дёргает; 404 — закладок нет. */
    private fun loadBookmarks() {
        viewModelScope.launch {
            val cached = notebook.cachedFridge()
            if (cached != null) {
                // The user's own member record is never shown as a bookmark.
                _bookmarks.value = cached.value.members.filter { !it.me }
            }
            if (cached != null && cached.isFresh(Freshness.FAMILY)) return@launch
            when (val outcome = notebook.fridge()) {
                is Outcome.Ok -> _bookmarks.value = outcome.value.members.filter { !it.me }
                is Outcome.Fail -> if (outcome.code == 404) _bookmarks.value = emptyList()
            }
        }
    }

    fun consumeMessage() {
        _message.value = null
    }

    /** Сохраняет позиции записи как заготовку; название обрезается до 60 символов. */
    fun saveAsPreset(entry: DiaryEntry, title: String) {
        viewModelScope.launch {
            val items = entry.items.map { item ->
                PresetItem(item.name, item.grams, item.macros)
            }
            if (items.isEmpty()) {
                // Без позиций заготовку не создаём.
                _message.value = "У этикетки нет позиций — сохранять нечего"
                return@launch
            }
            // The preset name is cut to 60 characters, the confirmation message to 30.
            _message.value = when (val result = notebook.createPreset(title.take(60), items)) {
                is Outcome.Ok -> "Заготовка «${title.take(30)}» сохранена"
                is Outcome.Fail -> result.message
            }
        }
    }

    /** Отправляет push‑токен устройства на сервер. */
    fun syncPushToken() {
        viewModelScope.launch {
            pushRepository.syncToken()
        }
    }

    // ── Повтор записи ───────────────────────────────────────────────────────

    private val _repeatDialog = MutableStateFlow<RepeatDialogState?>(null)
    val repeatDialog: StateFlow<RepeatDialogState?> = _repeatDialog.asStateFlow()

    fun dismissRepeat() {
        val current = _repeatDialog.value
        // While a save is running the dialog cannot be closed, so its result always has a place to
        // land.
        if (current != null && current.inProgress) return
        _repeatDialog.value = null
    }

    /** Открывает диалог повтора записи [entry] на сегодня. */
    fun requestRepeat(entry: DiaryEntry, title: String) {
        _repeatDialog.value = RepeatDialogState(entry, title)
    }

    /** Сохраняет копию записи сегодняшним днём. */
    fun confirmRepeat() {
        val current = _repeatDialog.value ?: return
        if (current.inProgress) return
        // inProgress makes a second tap a no-op until the save finishes.
        _repeatDialog.value = current.copy(inProgress = true, error = null)
        val entry = current.entry
        // Created once per confirmation and reused for the stuck signal, so the screen can match
        // the new entry by clientEntryId.
        val clientId = UUID.randomUUID()
        viewModelScope.launch {
            // The copy is dated now and filed under the current logical today, not the original
            // entry's day.
            val draft = FoodEntryDraft(
                clientEntryId = clientId,
                eatenAt = Instant.now(),
                localDate = _today.value,
                mealType = null,
                inputSource = "MANUAL",
                comment = null,
                items = entry.items.map { item ->
                    DraftItem(item.name, item.grams, item.macros, item.editedByUser)
                },
                dishTitle = entry.dishTitle,
                massApprox = entry.massApprox,
            )
            when (val result = foodEntryRepository.save(draft)) {
                is SaveEntryResult.Success, SaveEntryResult.Queued -> {
                    _repeatDialog.value = null
                    stuckSignal.markStuck(clientId.toString())
                    ensure(_today.value, force = true)
                }
                is SaveEntryResult.Failure -> {
                    val message = when (val error = result.error) {
                        is SaveEntryError.Validation -> error.message ?: "Сервер не принял запись"
                        SaveEntryError.Network -> "Нет связи"
                        SaveEntryError.Unauthorized -> "Сессия истекла, нужно войти заново"
                        is SaveEntryError.Server -> "Сервер ответил ошибкой ${error.code}"
                    }
                    // update with a null-safe copy leaves the dialog closed if it was replaced or
                    // cleared meanwhile.
                    _repeatDialog.update { it?.copy(inProgress = false, error = message) }
                }
            }
        }
    }

    // ───────────────────────────────────────────────── удаление ──

    private val _deleteDialog = MutableStateFlow<DeleteDialogState?>(null)
    val deleteDialog: StateFlow<DeleteDialogState?> = _deleteDialog.asStateFlow()

    /** День, на котором запросили удаление, — его перечитываем после успеха. */
    private var deleteDate: LocalDate? = null

    fun requestDelete(entry: DiaryEntry, date: LocalDate) {
        // Kept outside the dialog state so the reload after success targets the day the entry was
        // on, not whatever page is selected by then.
        deleteDate = date
        _deleteDialog.value = DeleteDialogState(
            entry.id,
            entry.pending,
            entry.mealType,
            entry.totals.caloriesKcal.toInt(),
        )
    }

    fun dismissDelete() {
        val current = _deleteDialog.value
        if (current != null && current.inProgress) return
        _deleteDialog.value = null
    }

    /** Неотправленную запись удаляем из очереди, сохранённую — на сервере. */
    fun confirmDelete() {
        val current = _deleteDialog.value ?: return
        if (current.inProgress) return
        _deleteDialog.value = current.copy(inProgress = true, error = null)
        viewModelScope.launch {
            // A pending entry has not reached the server yet, so it is removed from the local
            // queue instead.
            val result = if (current.pending) {
                foodEntryRepository.deletePending(current.id)
            } else {
                foodEntryRepository.deleteSaved(current.id)
            }
            when (result) {
                is DeleteEntryResult.Success -> {
                    _deleteDialog.value = null
                    // Falls back to the selected day if no date was recorded.
                    ensure(deleteDate ?: _selected.value, force = true)
                }
                is DeleteEntryResult.Failure -> _deleteDialog.update {
                    it?.copy(inProgress = false, error = result.error)
                }
            }
        }
    }

    /** Выход из аккаунта. */
    fun signOut() {
        viewModelScope.launch { sessionRepository.logout() }
    }

    fun isUnauthorized(page: DayPageState): Boolean = page.error is DiaryError.Unauthorized

    private companion object {
        const val KEY_DATE = "dashboard_date"
    }
}
