package by.alrevex.app.data.settings

import android.content.Context
import android.util.Log
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import by.alrevex.app.data.network.NotebookApi
import by.alrevex.app.domain.settings.NotebookSettings
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val api: NotebookApi,
    json: Json,
) {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later updates.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val codec = Json(json) {
        // Отправляем все поля, а не только отличающиеся от дефолта.
        encodeDefaults = true
        // Unknown keys from the server do not make decoding fail.
        ignoreUnknownKeys = true
    }
    private val keyJson = stringPreferencesKey("json")
    private val keyDirty = booleanPreferencesKey("dirty")

    private val _settings = MutableStateFlow(NotebookSettings())
    val settings: StateFlow<NotebookSettings> = _settings.asStateFlow()

    // true — значения из кэша уже загружены.
    private val _loaded = MutableStateFlow(false)
    val loaded: StateFlow<Boolean> = _loaded.asStateFlow()

    init {
        // Старт из кэша, до сети.
        scope.launch {
            val prefs = context.notebookSettingsStore.data
                .catch { e -> if (e is IOException) emit(emptyPreferences()) else throw e }
                .first()
            prefs[keyJson]?.let { stored ->
                runCatching { codec.decodeFromString(NotebookSettings.serializer(), stored) }
                    .onSuccess { _settings.value = it }
            }
            // Set even when the cache is empty, unreadable or undecodable. Settings then stay at
            // defaults.
            _loaded.value = true
        }
    }

    /** Меняет настройку и мгновенно пушит её на сервер (best-effort). */
    fun update(transform: (NotebookSettings) -> NotebookSettings) {
        val next = transform(_settings.value)
        // Identical settings skip the disk write and the network call.
        if (next == _settings.value) return
        _settings.value = next
        scope.launch {
            // The edit is saved dirty before the push so it survives a failed push or process
            // death.
            saveLocal(next, dirty = true)
            push(next)
        }
    }

    /** Подтягивает настройки с сервера. */
    suspend fun pull() {
        // A failed read of the flag counts as clean, so pull goes on to fetch from the server.
        val dirty = runCatching {
            context.notebookSettingsStore.data.first()[keyDirty]
        }.getOrNull() == true
        if (dirty) {
            // Локальная правка не успела уйти — проталкиваем её, а не
            // затираем серверной версией.
            push(_settings.value)
            return
        }
        val response = runCatching { api.settings() }.getOrNull() ?: return
        val body = response.body()
        when {
            // Nothing changes here, so the cached value stays current.
            !response.isSuccessful || body == null -> { /* оффлайн/ошибка, кэш жив */ }
            body.isEmpty() -> {
                // Сервер вернул пустой объект — сеем его текущими (в т.ч.
                // дефолтными) значениями.
                push(_settings.value)
            }
            else -> {
                val parsedResult = runCatching {
                    codec.decodeFromJsonElement(NotebookSettings.serializer(), body)
                }
                val parsed = parsedResult.getOrElse { e ->
                    Log.w(TAG, "Настройки с сервера не разобрались: ${e.message}")
                    // A body that will not decode leaves both state and cache as they were.
                    return
                }
                // Граница суток — локальная: pull не имеет права её затереть.
                val merged = parsed.copy(
                    counting = parsed.counting.copy(
                        dayStartMinutes = _settings.value.counting.dayStartMinutes,
                    ),
                )
                // Server values win except dayStartMinutes, which is kept from local state. The
                // cache is written clean because it now matches the server.
                _settings.value = merged
                saveLocal(merged, dirty = false)
            }
        }
    }

    /**
     * Граница суток — чисто клиентская настройка, так что в отличие от
     * [update] ни в сеть, ни в «грязь» не уходит.
     */
    fun setDayStart(minutes: Int) {
        val current = _settings.value
        if (current.counting.dayStartMinutes == minutes) return
        val next = current.copy(counting = current.counting.copy(dayStartMinutes = minutes))
        _settings.value = next
        scope.launch { saveLocal(next, dirty = null) }
    }

    /** Сброс на дефолты и очистка кэша. */
    suspend fun clear() {
        _settings.value = NotebookSettings()
        runCatching {
            context.notebookSettingsStore.edit { it.clear() }
        }
    }

    private suspend fun push(settings: NotebookSettings) {
        val delta = runCatching {
            codec.encodeToJsonElement(NotebookSettings.serializer(), settings).jsonObject
        }.getOrNull() ?: return
        // Exceptions from the call count as failure, just like a non-2xx response.
        val ok = runCatching { api.patchSettings(delta).isSuccessful }.getOrDefault(false)
        // Only a successful PATCH clears the dirty flag. A failed one leaves it true, so the next
        // pull retries the push instead of overwriting the edit. A newer cached edit stays dirty.
        if (ok) {
            val sent = codec.encodeToString(NotebookSettings.serializer(), settings)
            runCatching {
                context.notebookSettingsStore.edit {
                    if (it[keyJson] == sent) it[keyDirty] = false
                }
            }
        }
    }

    /** A null [dirty] leaves the flag as it is. */
    private suspend fun saveLocal(settings: NotebookSettings, dirty: Boolean?) {
        runCatching {
            context.notebookSettingsStore.edit {
                it[keyJson] = codec.encodeToString(NotebookSettings.serializer(), settings)
                if (dirty != null) it[keyDirty] = dirty
            }
        }
    }

    private companion object {
        const val TAG = "Settings"
    }
}
