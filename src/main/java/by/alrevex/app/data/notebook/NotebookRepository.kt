/*
 * Wraps the notebook HTTP endpoints (profile, stop list, family fridge and shopping list, peer
 * diary pages, stamps, presets, insights) and turns their DTOs into domain models. Reads come in
 * pairs: a cachedX method returns the last stored response with its save time and stale flag, and
 * an X method fetches fresh data through apiCall, writes it to ResponseCache and maps it. Writes
 * call the server, then either store the returned body or mark the dependent cache keys stale so
 * that the next cached read reports them as out of date. Profile responses always pass through
 * saveProfile, which also pushes the day start and spine colour into settings and the accent
 * store. The private extension functions at the bottom turn lenient server strings into domain
 * values, falling back to null, today or the epoch instead of throwing.
 */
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
import by.alrevex.app.data.network.dto.StampCountDto
import by.alrevex.app.data.network.dto.StampRequestDto
import by.alrevex.app.data.network.dto.StatsInsightsDto
import by.alrevex.app.data.network.dto.TargetsRequestDto
import by.alrevex.app.data.network.dto.TotalsDto
import by.alrevex.app.data.network.dto.UpdateNotebookRequestDto
import by.alrevex.app.data.network.dto.UpdatePreferencesDto
import by.alrevex.app.data.network.dto.UpdateShoppingDto
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.notebook.FamilyPrivacy
import by.alrevex.app.domain.notebook.Fridge
import by.alrevex.app.domain.notebook.FridgeMeal
import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.notebook.Outcome
import by.alrevex.app.domain.notebook.PeerDiary
import by.alrevex.app.domain.notebook.PeerEntry
import by.alrevex.app.domain.notebook.PeerItem
import by.alrevex.app.domain.notebook.PeerKind
import by.alrevex.app.domain.notebook.Preset
import by.alrevex.app.domain.notebook.PresetItem
import by.alrevex.app.domain.notebook.ShoppingItem
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind
import by.alrevex.app.domain.notebook.StatsInsights
import by.alrevex.app.domain.notebook.StopListPrefs
import by.alrevex.app.domain.profile.ActivityLevel
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.domain.profile.Sex
import java.time.Instant
import java.time.LocalDate
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.ranges.coerceAtLeast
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

    /**
     * Fetches the profile and hands the body to saveProfile, so a plain refresh has the same side
     * effects as every profile-changing write.
     */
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
        // Only the arguments the caller passed are non-null in the request; the others stay null.
        api.updateNotebook(
            UpdateNotebookRequestDto(displayName, username, spineColor, bookmarkColor, dayStartMinutes),
        )
    }) { dto ->
        if (dayStartMinutes != null) cache.diaryChanged(null)
        // The diary cache is invalidated only when the request includes a new day start, because
        // that value decides which day an entry belongs to. Changes to name or colours leave the
        // diary cache alone.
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
        // Any of the four targets may be null, and they are forwarded exactly as given.
        api.setTargets(TargetsRequestDto(caloriesKcal, proteinG, fatG, carbsG))
    }) { dto ->
        cache.diaryChanged(null)
        // Diary pages show the targets, so the diary cache is marked changed before the new
        // profile is stored.
        saveProfile(dto)
    }

    /** Attach the notebook photo and refresh the local copy. */
    suspend fun uploadPhoto(base64: String, mimeType: String): Outcome<NotebookProfile> =
        apiCall(json, { api.putPhoto(PhotoRequestDto(base64, mimeType)) }) { dto ->
            photos.forget(dto.userId)             // drop the local copy
            // The old photo is forgotten under the user id from the response before the new
            // profile is saved, so a later load fetches the new image.
            saveProfile(dto)
        }

    /**
     * Uses the same forget-then-save order as uploadPhoto, so a removed photo does not keep
     * showing from the local copy.
     */
    suspend fun deletePhoto(): Outcome<NotebookProfile> =
        apiCall(json, { api.deletePhoto() }) { dto ->
            photos.forget(dto.userId)
            saveProfile(dto)
        }

    /** Single save point: persist, mirror the day start and accent colour, map. */
    internal suspend fun saveProfile(dto: ProfileResponseDto): NotebookProfile {
        // The whole response is written first, so cachedProfile returns exactly what this call
        // received.
        cache.write("profile", ProfileResponseDto.serializer(), dto)
        // Copies the server's day start into settings, so code that reads settings sees the same
        // value as the profile.
        settings.setDayStart(dto.dayStartMinutes)
        // The spine colour doubles as the app accent, so each profile response updates it.
        accent.set(dto.spineColor)
        // Mapping comes last; a failure in an earlier step means no domain profile is returned.
        return dto.toDomain()
    }

    /**
     * Marks the profile stale without fetching it, so the next cachedProfile still returns the
     * data but with the stale flag set.
     */
    suspend fun profileChanged() {
        // Uses the same "profile" key that saveProfile writes and cachedProfile reads.
        cache.markStale("profile")
    }

    // --- Stop list (dish preferences) -------------------------------------------

    suspend fun cachedStopList(): StopListPrefs? =
        cache.read("preferences", PreferencesDto.serializer())?.value?.toStopList()

    /**
     * The raw DTO is cached rather than the domain object, so cachedStopList maps it again on
     * every read.
     */
    suspend fun stopList(): Outcome<StopListPrefs> = apiCall(json, { api.preferences() }) { dto ->
        cache.write("preferences", PreferencesDto.serializer(), dto)
        // allergies become avoid and intolerances become bad; see toStopList below.
        dto.toStopList()
    }

    /**
     * A null argument means that list or the name is not sent; the server's reply replaces the
     * cached copy either way.
     */
    suspend fun updateStopList(
        avoid: List<String>? = null,
        bad: List<String>? = null,
        preferredName: String? = null,
    ): Outcome<StopListPrefs> = apiCall(json, {
        // The DTO takes preferredName first, then avoid and bad, which is not the parameter order
        // here.
        api.updatePreferences(UpdatePreferencesDto(preferredName, avoid, bad))
    }) { dto ->
        cache.write("preferences", PreferencesDto.serializer(), dto)
        // The stored reply, not the arguments, is mapped, so values the server normalised show up
        // at once.
        dto.toStopList()
    }

    /**
     * Marks the stop list stale so the next cached read shows it as out of date.
     */
    suspend fun preferencesChanged() {
        // Same key as stopList and cachedStopList use.
        cache.markStale("preferences")
    }

    // --- My fridge / shopping list ----------------------------------------------

    suspend fun cachedFridge(): Cached<Fridge>? =
        cache.read("fridge", FridgeResponseDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    /**
     * Stores the whole fridge response, which includes members, their meals and the shopping list.
     */
    suspend fun fridge(): Outcome<Fridge> = apiCall(json, { api.fridge(null) }) { dto ->
        cache.write("fridge", FridgeResponseDto.serializer(), dto)
        dto.toDomain()
    }

    /**
     * Flush only — marks the cached fridge stale.
     */
    suspend fun forgetFridge() {
        // Nothing is fetched here; cachedFridge keeps returning the old data, flagged stale.
        cache.markStale("fridge")
    }

    /**
     * Privacy settings are not cached, so each call goes to the server.
     */
    suspend fun familyPrivacy(): Outcome<FamilyPrivacy> = apiCall(json, { api.familyPrivacy() }) { dto ->
        FamilyPrivacy(dto.shareDishes, dto.shareCalories)
    }

    /**
     * A saved toggle turns the cached fridge stale.
     */
    suspend fun updateFamilyPrivacy(value: FamilyPrivacy): Outcome<FamilyPrivacy> =
        apiCall(json, {
            // Both toggles are sent together, so a caller changing one must pass the other's
            // current value.
            api.updateFamilyPrivacy(FamilyPrivacyDto(value.shareDishes, value.shareCalories))
        }) { dto ->
            cache.markStale("fridge")
            // The fridge holds each member's dishesVisible and numbersVisible, so it is marked
            // stale before the result is returned.
            FamilyPrivacy(dto.shareDishes, dto.shareCalories)
        }

    /**
     * The refreshed list comes back on every mutation.
     */
    suspend fun addShopping(text: String): Outcome<List<ShoppingItem>> =
        shoppingCall { api.addShopping(AddShoppingDto(text)) }

    /**
     * Sends only the checked flag for the one item id.
     */
    suspend fun setChecked(id: String, checked: Boolean): Outcome<List<ShoppingItem>> =
        shoppingCall { api.updateShopping(id, UpdateShoppingDto(checked)) }

    /**
     * The result is the list as it stands after the deletion.
     */
    suspend fun deleteShopping(id: String): Outcome<List<ShoppingItem>> =
        shoppingCall { api.deleteShopping(id) }

    /**
     * Takes no id; the server decides which items count as checked.
     */
    suspend fun clearChecked(): Outcome<List<ShoppingItem>> =
        shoppingCall { api.clearChecked() }

    /**
     * Whatever the server suggests comes back as the full updated list.
     */
    suspend fun suggestShopping(): Outcome<List<ShoppingItem>> =
        shoppingCall { api.suggestShopping() }

    /**
     * Shared path for every shopping change. The returned list is not written to any cache;
     * instead the fridge, which embeds the shopping list, is marked stale.
     */
    private suspend fun shoppingCall(
        call: suspend () -> Response<List<ShoppingItemDto>>,
    ): Outcome<List<ShoppingItem>> =
        apiCall(json, call) { list ->
            cache.markStale("fridge")
            // Items are mapped in server order, with no sorting or deduplication.
            list.map { it.toDomain() }
        }

    // --- Family diary peek ------------------------------------------------------

    suspend fun cachedPeer(
        kind: PeerKind,
        userId: String,
        date: LocalDate?,
    ): Cached<PeerDiary>? =
        cache.read(CacheKeys.peer(kind.name, userId, date), PeerDiaryResponseDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    /**
     * Peer pages are cached under a key built from kind, user and date, the same key cachedPeer
     * reads, so a null date is its own entry.
     */
    suspend fun peer(
        kind: PeerKind,
        userId: String,
        date: LocalDate?,
    ): Outcome<PeerDiary> = apiCall(json, {
        // The key includes kind.name, so the same user ID seen as family and as friend is cached
        // separately.
        // LocalDate.toString gives the ISO-8601 form yyyy-MM-dd.
        peerDiary(this, kind, userId, date)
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
        // A null kind chooses the unstamp endpoint, which needs only the entry id; otherwise the
        // kind's code is sent.
        val outcome = if (kind != null) apiUnit(json) { api.stamp(StampRequestDto(entryId, kind.code)) }
        else apiUnit(json) { api.unstamp(entryId) }
        // Failures go back unchanged and no cache is touched, so cached pages keep the stamps the
        // server still has.
        if (outcome !is Outcome.Ok) return outcome
        // Stamps appear on peer diary entries, so every cached peer page under the "peer:" prefix
        // is marked stale, whatever its kind, user or date.
        cache.markStalePrefix("peer:")
        // Fridge meals carry stamps and myStamp as well, so the fridge is marked stale too.
        cache.markStale("fridge")
        // The same Ok outcome that was checked above is returned.
        return outcome
    }

    // --- Quick-add presets ----------------------------------------------------

    suspend fun cachedPresets(): List<Preset>? =
        cache.read("presets", presetsSerializer)?.value?.map { it.toDomain() }

    /**
     * The server returns the full preset list, and savePresets stores it and maps it.
     */
    suspend fun presets(): Outcome<List<Preset>> = apiCall(json, { api.presets() }) { list ->
        savePresets(list)
    }

    /**
     * Like deletePreset, this returns the whole updated list rather than the new preset.
     */
    suspend fun createPreset(title: String, items: List<PresetItem>): Outcome<List<Preset>> =
        apiCall(json, {
            // Only the title is trimmed; item names go out as given.
            api.createPreset(
                CreatePresetDto(
                    title = title.trim(),
                    items = items.map {
                        // Each item's macros are flattened into the DTO in the order calories,
                        // protein, fat, carbs, matching the PresetItemDto arguments.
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
     * The reply after deletion replaces the cached list, with no separate invalidation.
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
        // A failed call is dropped silently and no cache is touched, so cached useCount values
        // change only after the next presets fetch.
        apiUnit(json) { api.presetUsed(id) }
    }

    /**
     * Only calls the endpoint; no cache key is cleared or marked stale here.
     */
    suspend fun deleteAccount(): Outcome<Unit> = apiUnit(json) { api.deleteAccount() }

    /**
     * Marks the presets stale so cachedPresets still returns the list while it is flagged old.
     */
    suspend fun presetsChanged() {
        // Same "presets" key that savePresets writes.
        cache.markStale("presets")
    }

    /**
     * Single write path for every preset response, so the cache always holds the server's latest
     * full list.
     */
    private suspend fun savePresets(list: List<PresetDto>): List<Preset> {
        // Uses the list serializer declared below, which matches what cachedPresets reads back.
        cache.write("presets", presetsSerializer, list)
        // Mapping happens after the write, so a cached copy exists even if the caller discards the
        // result.
        return list.map { it.toDomain() }
    }

    /**
     * This property is set during construction and is read only from suspend methods called later,
     * so declaring it after those methods is fine.
     */
    private val presetsSerializer: KSerializer<List<PresetDto>> = ListSerializer(PresetDto.serializer())

    // --- Insights for a date range ----------------------------------------------

    suspend fun cachedInsights(days: Long): Cached<StatsInsights>? =
        cache.read(CacheKeys.insights(days), StatsInsightsDto.serializer())
            ?.let { Cached(it.value.toDomain(), it.savedAt, it.stale) }

    /**
     * Only from and to are sent, as ISO dates; days is used only to build the cache key, so two
     * ranges with the same days value share one cache entry.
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

/** Сырые DTO → доменные модели «блокнота». */

/** Профиль пользователя, включая `friendCode`. */
private fun ProfileResponseDto.toDomain(): NotebookProfile = NotebookProfile(
    userId = userId,
    displayName = displayName,
    email = email,
    username = username,
    sex = sex?.let { runCatching { Sex.valueOf(it) }.getOrNull() },
    birthDate = birthDate?.let { runCatching { LocalDate.parse(it) }.getOrNull() },
    heightCm = heightCm,
    goal = goal?.let { runCatching { Goal.valueOf(it) }.getOrNull() },
    activityLevel = activityLevel?.let { runCatching { ActivityLevel.valueOf(it) }.getOrNull() },
    weightKg = weightKg,
    spineColor = spineColor,
    bookmarkColor = bookmarkColor,
    dayStartMinutes = dayStartMinutes,
    friendCode = friendCode,
    // Версия — только при наличии фото, и тогда не меньше 1.
    photoVersion = if (hasPhoto) photoVersion.coerceAtLeast(1) else 0,
    // Подросток — любая возрастная группа, кроме «ADULT».
    minor = ageGroup != "ADULT",
    // Норма задана вручную.
    targetsManual = targetsSource == "MANUAL",
)

/** Явный стоп-лист пользователя. */
private fun PreferencesDto.toStopList(): StopListPrefs =
    StopListPrefs(avoid = allergies, bad = intolerances, preferredName = preferredName)

/** Копилка значков: неизвестные виды пропускаем. */
fun List<StampCountDto>.toStamps(): List<StampCount> =
    mapNotNull { dto -> StampKind.of(dto.kind)?.let { StampCount(it, dto.count) } }

/**
 * Copies each field one to one; peer targets are built the same way inline below, from their own
 * DTO.
 */
private fun TotalsDto.toMacros(): Macros =
    Macros(caloriesKcal = caloriesKcal, proteinG = proteinG, fatG = fatG, carbsG = carbsG)

/**
 * A malformed timestamp becomes Instant.EPOCH rather than an error, so one bad entry does not fail
 * the whole page or fridge.
 */
private fun parseInstant(value: String): Instant = runCatching { Instant.parse(value) }.getOrDefault(Instant.EPOCH)

/**
 * Страница друга: каждая чужая запись — мой значок ([PeerEntry.myStamp]) и суммарная копилка
 * ([PeerEntry.stamps]).
 */
private fun PeerDiaryResponseDto.toDomain(): PeerDiary {
    // A missing or malformed page date becomes LocalDate.now() in the device's default time zone,
    // and that value also feeds today below.
    val pageDate = runCatching { LocalDate.parse(date) }.getOrDefault(LocalDate.now())
    // consumed and targets stay null when absent, so a missing value is not shown as zero.
    return PeerDiary(
        userId = userId,
        displayName = displayName,
        username = username,
        spineColor = spineColor,
        bookmarkColor = bookmarkColor,
        photoVersion = photoVersion,
        date = pageDate,
        // Без поля или с невалидной датой — как дата страницы.
        today = today?.let { runCatching { LocalDate.parse(it) }.getOrNull() } ?: pageDate,
        dishesVisible = dishesVisible,
        numbersVisible = numbersVisible,
        streak = streak,
        mealCount = mealCount,
        consumed = consumed?.toMacros(),
        targets = targets?.let { Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) },
        entries = entries.map { entry ->
            PeerEntry(
                id = entry.id,
                eatenAt = parseInstant(entry.eatenAt),
                dishTitle = entry.dishTitle,
                totals = entry.totals?.toMacros(),
                items = entry.items.map { item ->
                    PeerItem(
                        name = item.name,
                        grams = item.grams,
                        caloriesKcal = item.caloriesKcal,
                        proteinG = item.proteinG,
                        fatG = item.fatG,
                        carbsG = item.carbsG,
                    )
                },
                massApprox = entry.massApprox,
                stamps = entry.stamps.toStamps(),
                myStamp = StampKind.of(entry.myStamp),
            )
        },
    )
}

/**
 * Only the exact string "CONSULTANT" sets fromConsultant; any other source, including a lowercase
 * variant, gives false.
 */
private fun ShoppingItemDto.toDomain(): ShoppingItem =
    ShoppingItem(id = id, text = text, checked = checked, fromConsultant = source == "CONSULTANT", addedByName = addedByName)

/**
 * Unlike peer pages, a bad member date becomes null here rather than today. Owner flags need an
 * exact "OWNER" role.
 */
private fun FridgeResponseDto.toDomain(): Fridge = Fridge(
    familyId = familyId,
    familyName = familyName,
    inviteCode = inviteCode,
    iAmOwner = myRole == "OWNER",
    members = members.map { member ->
        FridgeMember(
            userId = member.userId,
            displayName = member.displayName,
            me = member.me,
            owner = member.role == "OWNER",
            bookmarkColor = member.bookmarkColor,
            photoVersion = member.photoVersion,
            date = member.date?.let { runCatching { LocalDate.parse(it) }.getOrNull() },
            dishesVisible = member.dishesVisible,
            numbersVisible = member.numbersVisible,
            mealCount = member.mealCount,
            caloriesConsumed = member.caloriesConsumed,
            caloriesTarget = member.caloriesTarget,
            meals = member.meals.map { meal ->
                FridgeMeal(
                    entryId = meal.entryId,
                    eatenAt = parseInstant(meal.eatenAt),
                    title = meal.title,
                    caloriesKcal = meal.caloriesKcal,
                    stamps = meal.stamps.toStamps(),
                    myStamp = StampKind.of(meal.myStamp),
                )
            },
        )
    },
    shopping = shopping.map { it.toDomain() },
    canSuggest = canSuggest,
)

/**
 * caloriesKcal and useCount are taken from the server as they are, not recomputed from the items.
 */
private fun PresetDto.toDomain(): Preset = Preset(
    id = id,
    title = title,
    items = items.map { item ->
        PresetItem(
            name = item.name,
            grams = item.grams,
            macros = Macros(
                caloriesKcal = item.caloriesKcal,
                proteinG = item.proteinG,
                fatG = item.fatG,
                carbsG = item.carbsG,
            ),
        )
    },
    caloriesKcal = caloriesKcal,
    useCount = useCount,
)

/**
 * «Цифры»: все ряды статистики → доменные модели. Невалидная граница периода
 * заменяется сегодняшней датой.
 */
private fun StatsInsightsDto.toDomain(): StatsInsights = StatsInsights(
    from = runCatching { LocalDate.parse(from) }.getOrDefault(LocalDate.now()),
    to = runCatching { LocalDate.parse(to) }.getOrDefault(LocalDate.now()),
    topDishes = topDishes.map { it.title to it.count },
    dishAvgKcal = topDishes.associate { dto -> dto.title to dto.avgKcal.toInt() },
    kcalByHour = kcalByHour,
    mealsByHour = mealsByHour,
    dayParts = dayParts.map { it.label to it.kcalPct.toInt() },
    weekdays = weekdays.map { it.dayOfWeek to it.avgKcal.toInt() },
    proteinPct = proteinPct.toInt(),
    fatPct = fatPct.toInt(),
    carbsPct = carbsPct.toInt(),
    streakCurrent = streakCurrent,
    streakBest = streakBest,
    daysWithData = adherence.daysWithData,
    kcalWithin = adherence.kcalWithin,
    proteinReached = adherence.proteinReached,
    fatOver = adherence.fatOver,
    carbsOver = adherence.carbsOver,
    hasTargets = adherence.hasTargets,
    avgMealsPerDay = avgMealsPerDay,
    avgFirstMeal = avgFirstMeal,
    avgLastMeal = avgLastMeal,
    closestDay = closestDay?.let {
        (runCatching { LocalDate.parse(it.date) }.getOrNull() ?: return@let null) to it.kcal.toInt()
    },
    heaviestDay = heaviestDay?.let {
        (runCatching { LocalDate.parse(it.date) }.getOrNull() ?: return@let null) to it.kcal.toInt()
    },
    tryLess = tryLess.map { it.item to it.count },
)
