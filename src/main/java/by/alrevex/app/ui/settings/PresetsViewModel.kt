package by.alrevex.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import by.alrevex.app.data.notebook.NotebookRepository
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.food.DraftItem
import by.alrevex.app.domain.food.FoodEntryDraft
import by.alrevex.app.domain.food.FoodEntryRepository
import by.alrevex.app.domain.food.SaveEntryResult
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.Preset
import by.alrevex.app.domain.settings.logicalToday
import by.alrevex.app.ui.capture.StuckLabelSignal
import dagger.hilt.android.lifecycle.HiltViewModel

import java.time.Instant
import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * [PresetsViewModel] — блокнот с пресетами.
 *
 * - Читает шаблоны из репозитория: сначала снимок кэша, затем свежий список; держит его как
 *   StateFlow. При ошибке сохраняет последний известный список (или пустой) и показывает сообщение.
 * - «Вклеить» берёт весь шаблон целиком и превращает его в ручной черновик (source = `"MANUAL"`,
 *   `title` шаблона) на логическое «сегодня», который уходит в [FoodEntryRepository.save]. Если
 *   запись сохранена или поставлена в очередь, она помечается через [StuckLabelSignal] по id
 *   черновика, а шаблон отмечается как использованный.
 * - Удаляет шаблон; в ответ приходит обновлённый список.
 */
@HiltViewModel
class PresetsViewModel @Inject constructor(
    private val notebook: NotebookRepository,
    private val foodEntries: FoodEntryRepository,
    private val settings: SettingsRepository,
    private val stuck: StuckLabelSignal,
) : ViewModel() {
    private val _state = MutableStateFlow(PresetsUiState())
    val state: StateFlow<PresetsUiState> = _state.asStateFlow()

    init {
        viewModelScope.launch {
            // The cached snapshot shows first and is replaced once the fresh list arrives.
            notebook.cachedPresets()?.let { cached ->
                _state.update { it.copy(presets = cached) }
            }
            when (val result = notebook.presets()) {
                is Outcome.Ok -> _state.update { it.copy(presets = result.value) }

                is Outcome.Fail -> _state.update {
                    // Keeps the cached list if one was shown; otherwise an empty list ends the
                    // null "not loaded" state.
                    it.copy(
                        presets = it.presets ?: emptyList(),
                        message = result.message,
                    )
                }
            }
        }
    }

    fun consumeMessage() {
        _state.update { it.copy(message = null) }
    }

    fun print(preset: Preset) {
        // One id serves as the draft's requested id and as the label key, so the stuck mark points
        // at the entry being saved.
        val id = UUID.randomUUID()
        viewModelScope.launch {
            // The date comes from the settings value at this moment, not from eatenAt.
            val draft = FoodEntryDraft(
                clientEntryId = id,
                eatenAt = Instant.now(),
                localDate = settings.settings.value.logicalToday(),
                mealType = null,
                inputSource = "MANUAL",
                comment = null,
                items = preset.items.map { DraftItem(it.name, it.grams, it.macros, editedByUser = false) },
                dishTitle = preset.title,
            )
            // A queued save counts as done: the entry is still marked stuck and the preset marked
            // used.
            when (foodEntries.save(draft)) {
                is SaveEntryResult.Success, SaveEntryResult.Queued -> Unit
                is SaveEntryResult.Failure -> {
                    _state.update { it.copy(message = "Не получилось напечатать") }
                    // On failure the stuck mark and preset use are both skipped.
                    return@launch
                }
            }

            stuck.markStuck(id.toString())
            notebook.presetUsed(preset.id)
            // Nothing in this class sets printed back to false.
            _state.update { it.copy(message = "Вклеено в сегодняшний день", printed = true) }
        }
    }

    fun delete(preset: Preset) {
        viewModelScope.launch {
            when (val result = notebook.deletePreset(preset.id)) {
                is Outcome.Ok -> _state.update { it.copy(presets = result.value) }

                is Outcome.Fail -> _state.update {
                    // On failure the current list stays as it was.
                    it.copy(message = result.message)
                }
            }
        }
    }
}
