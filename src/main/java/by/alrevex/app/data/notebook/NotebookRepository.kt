package by.alrevex.app.data.notebook

import by.alrevex.app.data.accent.AccentStore
import by.alrevex.app.data.cache.CacheKeys
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.network.NotebookApi
import by.alrevex.app.data.network.dto.AddShoppingDto
import by.alrevex.app.data.network.dto.CreatePresetDto
import by.alrevex.app.data.network.dto.FamilyPrivacyDto
import by.alrevex.app.data.network.dto.FridgeResponseDto
import by.alrevex.app.data.network.dto.PeerDiaryResponseDto
import by.alrevex.app.data.network.dto.PhotoRequestDto
import by.alrevex.app.data.network.dto.PreferencesDto
import by.alrevex.app.data.network.dto.PresetDto
import by.alrevex.app.data.network.dto.PresetItemDto
import by.alrevex.app.data.network.dto.ProfileResponseDto
import by.alrevex.app.data.network.dto.ShoppingItemDto
import by.alrevex.app.data.network.dto.StampRequestDto
import by.alrevex.app.data.network.dto.StatsInsightsDto
import by.alrevex.app.data.network.dto.TargetsRequestDto
import by.alrevex.app.data.network.dto.UpdateNotebookRequestDto
import by.alrevex.app.data.network.dto.UpdatePreferencesDto
import by.alrevex.app.data.network.dto.UpdateShoppingDto
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.notebook.FamilyPrivacy
import by.alrevex.app.domain.notebook.Fridge
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.PeerDiary
import by.alrevex.app.domain.notebook.PeerKind
import by.alrevex.app.domain.notebook.Preset
import by.alrevex.app.domain.notebook.PresetItem
import by.alrevex.app.domain.notebook.ShoppingItem
import by.alrevex.app.domain.notebook.StampKind
import by.alrevex.app.domain.notebook.StatsInsights
import by.alrevex.app.domain.notebook.StopListPrefs
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import retrofit2.Response

/**
 * The notebook hub — profile, stop list, My fridge, family diary, and the
 * quick-record stamps.
 *
 * Reads are served through [ResponseCache]. Writes go straight to the server;
 * there is no offline queue here.
 */
@Singleton
class NotebookRepository @Inject constructor(
    internal val api: NotebookApi,
    private val json: Json,
    internal val cache: ResponseCache,
    private val settings: SettingsRepository,
    private val photos: PhotoLoader,
    private val accent: AccentStore,
) {
    // --- Profile / notebook settings --------------------------------------------

    suspend fun cachedProfile(): Cached<NotebookProfile>? =
        cache.read("profile", ProfileResponseDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    suspend fun profile(): Outcome<NotebookProfile> = apiCall(json, { api.profile() }) { dto ->
        saveProfile(dto)
    }

    /**
     * Partial notebook settings update.
     */
    suspend fun updateNotebook(
        displayName: String? = null,
        username: String? = null,
        spineColor: Int? = null,
        bookmarkColor: Int? = null,
        dayStartMinutes: Int? = null,
    ): Outcome<NotebookProfile> = apiCall(json, {
        api.updateNotebook(
            UpdateNotebookRequestDto(displayName, username, spineColor, bookmarkColor, dayStartMinutes),
        )
    }) { dto ->
        if (dayStartMinutes != null) cache.diaryChanged(null)
        // The diary cache is flagged only when the day start is part of this update, because
        // moving the day boundary changes which entries fall on each day.
        saveProfile(dto)
    }

    /**
     * Updates the daily targets; the diary cache is marked changed too.
     */
    suspend fun setTargets(
        caloriesKcal: Int?,
        proteinG: Int?,
        fatG: Int?,
        carbsG: Int?,
    ): Outcome<NotebookProfile> = apiCall(json, {
        api.setTargets(TargetsRequestDto(caloriesKcal, proteinG, fatG, carbsG))
    }) { dto ->
        cache.diaryChanged(null)
        saveProfile(dto)
    }

    /** Attach the notebook photo and refresh the local copy. */
    suspend fun uploadPhoto(base64: String, mimeType: String): Outcome<NotebookProfile> =
        apiCall(json, { api.putPhoto(PhotoRequestDto(base64, mimeType)) }) { dto ->
            photos.forget(dto.userId)             // drop the local copy
            saveProfile(dto)
        }

    /**
     * The local photo is dropped on deletion as well as on upload, so an old image is not shown.
     */
    suspend fun deletePhoto(): Outcome<NotebookProfile> =
        apiCall(json, { api.deletePhoto() }) { dto ->
            photos.forget(dto.userId)
            saveProfile(dto)
        }

    /** Single save point: persist, mirror the day start and accent colour, map. */
    private suspend fun saveProfile(dto: ProfileResponseDto): NotebookProfile {
        // Every call that returns a profile ends here, so the cache, the stored day start and the
        // accent colour always follow the same server response.
        cache.write("profile", ProfileResponseDto.serializer(), dto)
        // Mirrored into settings so the day boundary is known without reading the profile cache.
        settings.setDayStart(dto.dayStartMinutes)
        // The spine colour doubles as the app accent.
        accent.set(dto.spineColor)
        return dto.toDomain()
    }

    /**
     * The cached value is kept but flagged, so cachedProfile still returns it, with stale set.
     */
    suspend fun profileChanged() {
        cache.markStale("profile")
    }

    // --- Stop list (dish preferences) -------------------------------------------

    suspend fun cachedStopList(): StopListPrefs? =
        cache.read("preferences", PreferencesDto.serializer())?.value?.toStopList()

    suspend fun stopList(): Outcome<StopListPrefs> = apiCall(json, { api.preferences() }) { dto ->
        cache.write("preferences", PreferencesDto.serializer(), dto)
        dto.toStopList()
    }

    suspend fun updateStopList(
        avoid: List<String>? = null,
        bad: List<String>? = null,
        preferredName: String? = null,
    ): Outcome<StopListPrefs> = apiCall(json, {
        // Arguments follow the constructor order of UpdatePreferencesDto, not the order of this
        // method's parameters.
        api.updatePreferences(UpdatePreferencesDto(preferredName, avoid, bad))
    }) { dto ->
        cache.write("preferences", PreferencesDto.serializer(), dto)
        dto.toStopList()
    }

    /**
     * cachedStopList returns only the value and drops the stale flag, so callers cannot see this
     * mark.
     */
    suspend fun preferencesChanged() {
        cache.markStale("preferences")
    }

    // --- My fridge / shopping list ----------------------------------------------

    suspend fun cachedFridge(): Cached<Fridge>? =
        cache.read("fridge", FridgeResponseDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    /**
     * An empty fridge response is still written, replacing any earlier cached fridge.
     */
    suspend fun fridge(): Outcome<Fridge> = apiCall(json, { api.fridge(null) }) { dto ->
        cache.write("fridge", FridgeResponseDto.serializer(), dto)
        dto.toDomain()
    }

    /**
     * Flush only — marks the cached fridge stale.
     */
    suspend fun forgetFridge() {
        cache.markStale("fridge")
    }

    /**
     * The privacy settings are not cached, so each call makes a request.
     */
    suspend fun familyPrivacy(): Outcome<FamilyPrivacy> = apiCall(json, { api.familyPrivacy() }) { dto ->
        FamilyPrivacy(dto.shareDishes, dto.shareCalories)
    }

    /**
     * A saved toggle turns the cached fridge stale.
     */
    suspend fun updateFamilyPrivacy(value: FamilyPrivacy): Outcome<FamilyPrivacy> =
        apiCall(json, {
            api.updateFamilyPrivacy(FamilyPrivacyDto(value.shareDishes, value.shareCalories))
        }) { dto ->
            cache.markStale("fridge")
            FamilyPrivacy(dto.shareDishes, dto.shareCalories)
        }

    /**
     * The refreshed list comes back on every mutation.
     */
    suspend fun addShopping(text: String): Outcome<List<ShoppingItem>> =
        shoppingCall { api.addShopping(AddShoppingDto(text)) }

    suspend fun setChecked(id: String, checked: Boolean): Outcome<List<ShoppingItem>> =
        shoppingCall { api.updateShopping(id, UpdateShoppingDto(checked)) }

    suspend fun deleteShopping(id: String): Outcome<List<ShoppingItem>> =
        shoppingCall { api.deleteShopping(id) }

    suspend fun clearChecked(): Outcome<List<ShoppingItem>> =
        shoppingCall { api.clearChecked() }

    suspend fun suggestShopping(): Outcome<List<ShoppingItem>> =
        shoppingCall { api.suggestShopping() }

    /**
     * The fridge is flagged stale only after a successful mutation, and the server's returned list
     * becomes the result as is.
     */
    private suspend fun shoppingCall(
        call: suspend () -> Response<List<ShoppingItemDto>>,
    ): Outcome<List<ShoppingItem>> =
        apiCall(json, call) { list ->
            cache.markStale("fridge")
            list.map { it.toDomain() }
        }

    // --- Family diary peek ------------------------------------------------------

    suspend fun cachedPeer(
        kind: PeerKind,
        userId: String,
        date: LocalDate,
    ): Cached<PeerDiary>? =
        cache.read(CacheKeys.peer(kind.name, userId, date), PeerDiaryResponseDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    suspend fun peer(
        kind: PeerKind,
        userId: String,
        date: LocalDate,
    ): Outcome<PeerDiary> = apiCall(json, {
        // The key includes kind.name, so the same user ID seen as family and as student is cached
        // separately.
        when (kind) {
            // LocalDate.toString gives the ISO-8601 form yyyy-MM-dd.
            PeerKind.FAMILY -> api.familyDay(userId, date.toString())
            PeerKind.STUDENT -> api.studentDay(userId, date.toString())
        }
    }) { dto ->
        cache.write(CacheKeys.peer(kind.name, userId, date), PeerDiaryResponseDto.serializer(), dto)
        dto.toDomain()
    }

    // --- Quick-record stamps ----------------------------------------------------

    /**
     * Set or clear (null kind) one stamp.
     *
     * @see StampKind
     */
    suspend fun stamp(entryId: String, kind: StampKind?): Outcome<Unit> {
        // A null kind clears the stamp through a separate endpoint rather than sending an empty
        // code.
        val outcome = if (kind != null) apiUnit(json) { api.stamp(StampRequestDto(entryId, kind.code)) }
        else apiUnit(json) { api.unstamp(entryId) }
        // A failed call returns here, leaving the peer and fridge caches exactly as they were.
        if (outcome !is Outcome.Ok) return outcome
        // Any peer day may show this entry, so every cached peer diary is flagged stale, whatever
        // its kind, user or date.
        cache.markStalePrefix("peer:")
        // The fridge is flagged too, because a stamp changes what the fridge response would show.
        cache.markStale("fridge")
        return outcome
    }

    // --- Quick-add presets ----------------------------------------------------

    suspend fun cachedPresets(): List<Preset>? =
        cache.read("presets", presetsSerializer)?.value?.map { it.toDomain() }

    suspend fun presets(): Outcome<List<Preset>> = apiCall(json, { api.presets() }) { list ->
        savePresets(list)
    }

    suspend fun createPreset(title: String, items: List<PresetItem>): Outcome<List<Preset>> =
        apiCall(json, {
            // The title is trimmed before sending. The items are flattened field by field into the
            // DTO.
            api.createPreset(
                CreatePresetDto(
                    title = title.trim(),
                    items = items.map {
                        PresetItemDto(
                            it.name,
                            it.grams,
                            it.macros.caloriesKcal,
                            it.macros.proteinG,
                            it.macros.fatG,
                            it.macros.carbsG,
                        )
                    },
                ),
            )
        }) { list ->
            savePresets(list)
        }

    /**
     * The server replies with the full remaining list, which replaces the cached presets.
     */
    suspend fun deletePreset(id: String): Outcome<List<Preset>> = apiCall(json, { api.deletePreset(id) }) { list ->
        savePresets(list)
    }

    /**
     * Best-effort: the outcome is ignored.
     *
     * @see Preset
     */
    suspend fun presetUsed(id: String) {
        // The result is discarded, so a failure here never reaches the caller.
        apiUnit(json) { api.presetUsed(id) }
    }

    suspend fun deleteAccount(): Outcome<Unit> = apiUnit(json) { api.deleteAccount() }

    suspend fun presetsChanged() {
        cache.markStale("presets")
    }

    private suspend fun savePresets(list: List<PresetDto>): List<Preset> {
        cache.write("presets", presetsSerializer, list)
        return list.map { it.toDomain() }
    }

    /**
     * One list serializer is used for both reading and writing "presets", so both sides use the
     * same format.
     */
    private val presetsSerializer: KSerializer<List<PresetDto>> = ListSerializer(PresetDto.serializer())

    // --- Insights for a date range ----------------------------------------------

    suspend fun cachedInsights(days: Long): Cached<StatsInsights>? =
        cache.read(CacheKeys.insights(days), StatsInsightsDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    /**
     * Only from and to reach the server; days is just the cache key. Two ranges with the same
     * length share one entry, and the later write replaces the earlier one.
     */
    suspend fun insights(
        from: LocalDate,
        to: LocalDate,
        days: Long,
    ): Outcome<StatsInsights> = apiCall(json, { api.insights(from.toString(), to.toString()) }) { dto ->
        cache.write(CacheKeys.insights(days), StatsInsightsDto.serializer(), dto)
        dto.toDomain()
    }
}
