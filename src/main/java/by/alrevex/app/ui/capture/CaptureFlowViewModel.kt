/*
 * Runs the food-capture flow as one state machine. `_sources` collects the inputs (photo with its
 * preview, voice recording or finished audio, text, and the thorough flag). `print()` turns them
 * into a `PrintRequest`, and `send()` moves `_stage` from Compose to Printing. From Printing the
 * stage goes on to Clarify, NotFood or Jam, or on to Editor through `onPrinted()`, and then
 * `accept()` saves the form and reaches Stuck. `photoJob`, `tickJob` and `printJob` each hold the
 * latest coroutine of their kind and are cancelled before being replaced. `lastRequest` and
 * `reprintBase` carry context between a print and its retry, answer or reprint.
 */
package by.alrevex.app.ui.capture

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.alrevex.app.data.audio.AudioRecorder
import by.alrevex.app.data.audio.RecordingException
import by.alrevex.app.data.image.ImagePreparer
import by.alrevex.app.data.image.PhotoException
import by.alrevex.app.data.image.PhotoFileFactory
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.food.Clarification
import by.alrevex.app.domain.food.FoodEntryRepository
import by.alrevex.app.domain.food.MealTypeChoice
import by.alrevex.app.domain.food.PhotoError
import by.alrevex.app.domain.food.PrintRequest
import by.alrevex.app.domain.food.PrintResult
import by.alrevex.app.domain.food.RecognitionError
import by.alrevex.app.domain.food.RecognitionRepository
import by.alrevex.app.domain.food.RecordingError
import by.alrevex.app.domain.food.SaveEntryError
import by.alrevex.app.domain.food.SaveEntryResult
import by.alrevex.app.domain.premium.PremiumRepository
import by.alrevex.app.domain.premium.PremiumResult
import by.alrevex.app.domain.settings.logicalToday
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.Instant
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Сценарий записи еды: набор источников (фото, голос, текст), распознавание,
 * уточняющий вопрос, редактор наклейки и сохранение записи.
 */
@HiltViewModel
class CaptureFlowViewModel @Inject constructor(
    private val imagePreparer: ImagePreparer,
    private val photoFileFactory: PhotoFileFactory,
    private val recorder: AudioRecorder,
    private val recognitionRepository: RecognitionRepository,
    private val foodEntryRepository: FoodEntryRepository,
    private val premiumRepository: PremiumRepository,
    private val stuckSignal: StuckLabelSignal,
    private val settingsRepository: SettingsRepository,
) : ViewModel() {

    /**
     * The thorough flag starts from a snapshot of the settings taken at construction; the
     * entitlement check in `init` may switch it off later.
     */
    private val _sources = MutableStateFlow(
        CaptureSources(
            thorough = settingsRepository.settings.value.counting.aiMode == "THOROUGH",
        ),
    )
    val sources: StateFlow<CaptureSources> = _sources.asStateFlow()

    private val _stage = MutableStateFlow<CaptureStage>(CaptureStage.Compose)
    val stage: StateFlow<CaptureStage> = _stage.asStateFlow()

    /**
     * null means no notice is shown; starting a photo pick or a recording clears any earlier
     * notice.
     */
    private val _notice = MutableStateFlow<CaptureNotice?>(null)
    val notice: StateFlow<CaptureNotice?> = _notice.asStateFlow()

    /** Что известно о подписке. null значит «ещё не узнали». */
    private val _premium = MutableStateFlow<Boolean?>(null)
    /**
     * Gates treat only false as "no subscription", so while this is still null, voice input and
     * thorough mode are allowed.
     */
    val premium: StateFlow<Boolean?> = _premium.asStateFlow()

    /** Нужно открыть витрину подписки. */
    private val _openPaywall = MutableStateFlow(false)
    /**
     * Stays true until `consumePaywall()` resets it, so the paywall request survives until the UI
     * handles it.
     */
    val openPaywall: StateFlow<Boolean> = _openPaywall.asStateFlow()

    private var tickJob: Job? = null
    private var photoJob: Job? = null
    private var printJob: Job? = null

    /** Последний отправленный запрос: по нему идут повтор и ответ на уточнение. */
    private var lastRequest: PrintRequest? = null

    /** Форма, с которой ушла перепечатка; результат перепечатки накладывается на неё. */
    private var reprintBase: LabelForm? = null

    /**
     * Only a `PremiumResult.Success` changes state here; any other result leaves `_premium` null,
     * and thorough mode keeps its settings value.
     */
    init {
        photoFileFactory.cleanupOlderThan()
        viewModelScope.launch {
            (premiumRepository.entitlements() as? PremiumResult.Success)?.let { (entitlements) ->
                _premium.value = entitlements.premium
                // Без подписки тщательный режим сразу выключен.
                if (!entitlements.premium) _sources.update { it.copy(thorough = false) }
            }
        }
    }

    fun newCameraUri(): Uri = photoFileFactory.newPhotoUri()

    /** Готовит выбранное фото: сначала превью, затем файл для распознавания. */
    fun onPhotoPicked(uri: Uri) {
        // Cancelling the previous preparation keeps a slow earlier pick from overwriting the state
        // of a newer one.
        photoJob?.cancel()
        _notice.value = null
        // While `preparingPhoto` is true, `print()` refuses to send.
        _sources.update { it.copy(preparingPhoto = true) }
        photoJob = viewModelScope.launch {
            // Если превью не собралось, фото считаем нечитаемым.
            val preview = imagePreparer.preview(uri)
            if (preview == null) {
                _sources.update { it.copy(preparingPhoto = false) }
                _notice.value = CaptureNotice.Photo(PhotoError.Unreadable)
                return@launch
            }
            // The full preparation runs only after a preview was built; a failure keeps any
            // previously prepared photo and preview in the sources.
            imagePreparer.prepare(uri)
                .onSuccess { prepared ->
                    val dropped = _sources.value
                    _sources.update { it.copy(photo = prepared, preview = preview, preparingPhoto = false) }
                    dropped.preview?.recycle()
                }
                .onFailure { problem ->
                    preview.recycle()
                    _sources.update { it.copy(preparingPhoto = false) }
                    _notice.value = CaptureNotice.Photo(
                        (problem as? PhotoException)?.error ?: PhotoError.Unreadable,
                    )
                }
        }
    }

    fun removePhoto() {
        photoJob?.cancel()
        // Same order as in `onPhotoPicked`: remove the preview from the state first, then recycle
        // it.
        val dropped = _sources.value
        _sources.update { it.copy(photo = null, preview = null, preparingPhoto = false) }
        dropped.preview?.recycle()
    }

    fun startRecording() {
        // A second start while recording is ignored.
        if (_sources.value.recording != null) return
        // Голосовой ввод только с подпиской.
        if (_premium.value == false) {
            _openPaywall.value = true
            return
        }
        _notice.value = null
        viewModelScope.launch {
            // `recorder.start()` runs on the IO dispatcher; on failure, `return@launch` leaves the
            // coroutine, so the sources are not touched and the ticker is not started.
            val started = withContext(Dispatchers.IO) { recorder.start() }
            started.onFailure { problem ->
                _notice.value = CaptureNotice.Recording(problem.toRecordingError())
                return@launch
            }
            // Earlier audio is discarded only once the new recording has actually started;
            // progress begins at 0 seconds and level 0.
            _sources.update { it.copy(audio = null, recording = CaptureSources.Recording(0, 0f)) }
            startTicker()
        }
    }

    private fun startTicker() {
        tickJob?.cancel()
        tickJob = viewModelScope.launch {
            // Elapsed time is counted as the sum of ticks, not read from a clock; for example,
            // after 15 ticks `spent` is 1500 and integer division gives 1 second.
            var spent = 0L
            while (isActive) {
                delay(TICK_MS)
                spent += TICK_MS
                val seconds = (spent / 1000).toInt()
                // The update only applies while a recording is present; if it was cleared
                // meanwhile, the state is left as it is.
                _sources.update { current ->
                    current.recording?.let { it.copy(seconds = seconds, level = recorder.level()) }
                        ?.let { current.copy(recording = it) } ?: current
                }
                // At 90 seconds (900 ticks of 100 ms), the recording is stopped automatically;
                // `stopRecording` cancels `tickJob`, which is this very coroutine, and the return
                // ends the loop.
                if (seconds >= MAX_SECONDS) {
                    stopRecording()
                    return@launch
                }
            }
        }
    }

    fun stopRecording() {
        if (_sources.value.recording == null) return
        tickJob?.cancel()
        viewModelScope.launch {
            val result = withContext(Dispatchers.IO) { recorder.stop() }
            // The recording indicator is cleared whatever `stop()` returned; audio is stored only
            // on success, and a failure becomes a recording notice.
            _sources.update { it.copy(recording = null) }
            result
                .onSuccess { audio -> _sources.update { it.copy(audio = audio) } }
                .onFailure { problem -> _notice.value = CaptureNotice.Recording(problem.toRecordingError()) }
        }
    }

    fun removeAudio() {
        tickJob?.cancel()
        // Unlike `stopRecording`, this discards an ongoing recording as well as any finished
        // audio.
        recorder.cancel()
        _sources.update { it.copy(audio = null, recording = null) }
    }

    /**
     * Text is cut to 300 characters.
     */
    fun setText(value: String) = _sources.update { it.copy(text = value.take(MAX_TEXT)) }

    fun setThorough(value: Boolean) {
        // Turning thorough mode off is always allowed; turning it on is blocked only once the
        // subscription is known to be missing.
        if (value && _premium.value == false) {
            _openPaywall.value = true
            return
        }
        _sources.update { it.copy(thorough = value) }
    }

    fun dismissNotice() {
        _notice.value = null
    }

    fun consumePaywall() {
        _openPaywall.value = false
    }

    /** Отправляет собранные источники на распознавание. */
    fun print() {
        val current = _sources.value
        // Nothing is sent while a recording is in progress or a photo is still being prepared.
        if (current.recording != null || current.preparingPhoto) return
        // Blank text is sent as null rather than as whitespace.
        val request = PrintRequest(
            photo = current.photo,
            audio = current.audio,
            text = current.text.ifBlank { null },
            thorough = current.thorough,
        )
        if (request.isEmpty) return
        send(request)
    }

    /** Повторяет последний запрос с ответом на уточняющий вопрос. */
    fun answer(question: String, answer: String) {
        // `answer` works only after a request has been sent; the question is cut to 160 characters
        // and the answer trimmed and cut to 80, and a blank answer is ignored.
        val previous = lastRequest ?: return
        val trimmed = answer.trim().take(MAX_ANSWER)
        if (trimmed.isEmpty()) return
        // `copy` replaces any earlier clarification, so only the latest answer goes with the
        // request.
        send(previous.copy(clarification = Clarification(question.take(MAX_QUESTION), trimmed)))
    }

    /** Пропуск вопроса: модель оценивает сама. */
    fun skipQuestion(question: String) = answer(question, "не знаю, оцени сам")

    /** Повторяет последний запрос. */
    fun retry() {
        // The resent request includes any clarification it already carried.
        lastRequest?.let(::send)
    }

    private fun send(request: PrintRequest) {
        lastRequest = request
        // Clearing `reprintBase` makes `onPrinted` build a fresh form instead of merging into an
        // old one.
        reprintBase = null
        printJob?.cancel()
        // A new random id per request is kept in both Printing stages, so `LabelForm.from`
        // receives the same id that was shown while waiting.
        val id = UUID.randomUUID()
        _stage.value = CaptureStage.Printing(id)
        printJob = viewModelScope.launch {
            _stage.value = when (val result = recognitionRepository.print(request)) {
                is PrintResult.Printed -> CaptureStage.Printing(id, result.label)
                is PrintResult.Clarify -> CaptureStage.Clarify(result.question, result.options)
                is PrintResult.NotFood -> CaptureStage.NotFood(result.comment)
                is PrintResult.Failed -> {
                    // A `PremiumRequired` failure records that there is no subscription, opens the
                    // paywall and returns to Compose; any other failure becomes Jam.
                    if (result.error == RecognitionError.PremiumRequired) {
                        // Сервер требует подписку: показываем витрину и возвращаемся к набору.
                        _premium.value = false
                        _openPaywall.value = true
                        CaptureStage.Compose
                    } else {
                        CaptureStage.Jam(result.error)
                    }
                }
            }
        }
    }

    /**
     * Наклейка напечатана: открываем редактор. После перепечатки результат накладывается
     * на прежнюю форму, иначе форма строится из напечатанного с id стадии печати.
     */
    fun onPrinted() {
        // `onPrinted` does nothing unless the stage is Printing with a printed label attached.
        val printing = _stage.value as? CaptureStage.Printing ?: return
        val printed = printing.printed ?: return
        val base = reprintBase
        // `reprintBase` is consumed here, so a later print without a reprint starts from a fresh
        // form.
        reprintBase = null
        _stage.value = CaptureStage.Editor(base?.reprinted(printed) ?: LabelForm.from(printed, printing.id))
    }

    /** Перепечатка формы из редактора с комментарием о том, что поправить. */
    fun reprint(comment: String) {
        val editor = _stage.value as? CaptureStage.Editor ?: return
        // A reprint is refused while saving, with a blank comment, or when the form reports that
        // it cannot be reprinted.
        if (editor.sticking || comment.isBlank() || !editor.form.canReprint) return

        val form = editor.form
        printJob?.cancel()
        // Set before launching, so `back()` during this Printing stage can return to the form as
        // it was.
        reprintBase = form
        // The form's `clientEntryId` serves as the Printing id, so the entry keeps its identity
        // through the reprint.
        _stage.value = CaptureStage.Printing(form.clientEntryId)
        printJob = viewModelScope.launch {
            when (val result = recognitionRepository.reprint(form.toReprintRequest(comment))) {
                is PrintResult.Printed -> _stage.value = CaptureStage.Printing(form.clientEntryId, result.label)
                is PrintResult.Failed -> {
                    // On failure the editor comes back with the unchanged form and a message;
                    // `PremiumRequired` also records the missing subscription and opens the
                    // paywall.
                    reprintBase = null
                    if (result.error == RecognitionError.PremiumRequired) {
                        _premium.value = false
                        _openPaywall.value = true
                    }
                    _stage.value = CaptureStage.Editor(form, problem = reprintErrorText(result.error))
                }
                else -> {
                    // Любой другой исход: возвращаем форму для ручной правки.
                    reprintBase = null
                    _stage.value = CaptureStage.Editor(
                        form,
                        problem = "Перепечатать не вышло. Поправь числа вручную",
                    )
                }
            }
        }
    }

    fun manual() {
        printJob?.cancel()
        // Opens an editor built from the trimmed typed text, cancelling any print in flight.
        _stage.value = CaptureStage.Editor(LabelForm.manual(_sources.value.text.trim()))
    }

    fun edit(transform: (LabelForm) -> LabelForm) {
        _stage.update {
            // Edits are ignored outside the editor or while saving; every accepted edit clears the
            // shown problem.
            if (it is CaptureStage.Editor && !it.sticking) it.copy(form = transform(it.form), problem = null) else it
        }
    }

    fun setMealType(value: MealTypeChoice) = edit { it.withMealType(value) }

    /** Сохраняет форму из редактора; false, если сохранение не началось. */
    fun accept(): Boolean {
        val editor = _stage.value as? CaptureStage.Editor ?: return false
        if (editor.sticking) return false

        // A problem reported by the form is shown instead of saving, and false tells the caller
        // that nothing started.
        editor.form.problem?.let { problem ->
            _stage.value = editor.copy(problem = problem)
            return false
        }

        // `sticking = true` locks edits, reprints, repeated accepts and back presses until the
        // save finishes.
        _stage.value = editor.copy(sticking = true, problem = null)
        viewModelScope.launch {
            val form = editor.form
            val draft = form.toDraft(
                now = Instant.now(),
                today = settingsRepository.settings.value.logicalToday(),
            )
            // Both a completed save and a queued save count as saved and lead to Stuck.
            when (val result = foodEntryRepository.save(draft)) {
                is SaveEntryResult.Success, SaveEntryResult.Queued -> {
                    // Отмечаем запись как приклеенную и показываем итоговую стадию.
                    stuckSignal.markStuck(form.clientEntryId.toString())
                    _stage.value = CaptureStage.Stuck(editor.form)
                }
                is SaveEntryResult.Failure -> _stage.value = editor.copy(
                    sticking = false,
                    problem = saveErrorText(result.error),
                )
            }
        }
        // true only means the save has started; its outcome arrives later through `stage`.
        return true
    }

    /** Обработка кнопки «назад»; true, если нажатие обработано здесь. */
    fun back(): Boolean = when (val current = _stage.value) {
        // In Compose, back is handled here only to discard an ongoing recording; otherwise it
        // returns false so the caller handles it.
        CaptureStage.Compose -> {
            if (_sources.value.recording != null) { removeAudio(); true } else false
        }
        is CaptureStage.Editor ->
            if (current.sticking) true else toCompose()
        is CaptureStage.Stuck -> true
        is CaptureStage.Printing -> reprintBase?.let {
            // Back during a reprint cancels it and restores the editor with the pre-reprint form;
            // during a first print it goes to Compose.
            printJob?.cancel()
            reprintBase = null
            _stage.value = CaptureStage.Editor(it)
            true
        } ?: toCompose()
        else -> toCompose()
    }

    /** Возврат к набору источников. */
    fun toCompose(): Boolean {
        // The sources are kept, so the user can adjust them and print again.
        printJob?.cancel()
        _stage.value = CaptureStage.Compose
        return true
    }

    override fun onCleared() {
        // The recorder is cancelled and the current preview recycled, because nothing else
        // releases them once the view model is gone.
        tickJob?.cancel()
        recorder.cancel()
        _sources.value.preview?.recycle()
        super.onCleared()
    }

    /**
     * Recording is capped at 90 s in 100 ms ticks; text, clarification question and answer are
     * capped at 300, 160 and 80 characters.
     */
    private companion object {
        /** Предел длины голосовой записи в секундах. */
        const val MAX_SECONDS = 90
        const val TICK_MS = 100L

        const val MAX_TEXT = 300
        const val MAX_QUESTION = 160
        const val MAX_ANSWER = 80
    }
}

/** Errors thrown by the audio layer already carry their meaning; anything else counts as a failed recording. */
private fun Throwable.toRecordingError(): RecordingError =
    (this as? RecordingException)?.error ?: RecordingError.Failed

/**
 * Maps a reprint failure to the message shown to the user.
 */
fun reprintErrorText(error: RecognitionError): String = when (error) {
    // The `when` has no else branch, so every `RecognitionError` case needs its own message; only
    // the network message tells the user the label stayed unchanged.
    RecognitionError.Network -> "Нет связи — перепечатать не вышло. Этикетка осталась как была"
    RecognitionError.PremiumRequired -> "Перепечатка входит в премиум"
    RecognitionError.DailyLimit -> "Печать на сегодня закончилась. Поправь числа вручную"
    RecognitionError.AiUnavailable -> "Печать временно недоступна. Поправь числа вручную или повтори позже"
    RecognitionError.Unauthorized -> "Сессия истекла. Войди заново"
    is RecognitionError.RateLimited -> "Слишком часто. Повтори чуть позже"
    is RecognitionError.Rejected -> error.message ?: "Комментарий не принят. Сократи его"
    is RecognitionError.Server -> "Сервер ответил ошибкой ${error.code}"
}

/**
 * Maps a save failure to the editor's message; a validation error prefers the server's own text
 * and falls back to a fixed hint.
 */
fun saveErrorText(error: SaveEntryError): String = when (error) {
    SaveEntryError.Network -> "Нет связи. Попробуй ещё раз"
    SaveEntryError.Unauthorized -> "Сессия истекла. Войди заново"
    is SaveEntryError.Validation -> error.message ?: "Сервер не принял этикетку. Проверь числа"
    is SaveEntryError.Server -> "Сервер ответил ошибкой ${error.code}"
}
