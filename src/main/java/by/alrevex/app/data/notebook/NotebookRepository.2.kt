package by.alrevex.app.data.notebook

import by.alrevex.app.data.network.dto.FridgeResponseDto
import by.alrevex.app.data.network.dto.PeerDiaryResponseDto
import by.alrevex.app.data.network.dto.PreferencesDto
import by.alrevex.app.data.network.dto.PresetDto
import by.alrevex.app.data.network.dto.ProfileResponseDto
import by.alrevex.app.data.network.dto.ShoppingItemDto
import by.alrevex.app.data.network.dto.StampCountDto
import by.alrevex.app.data.network.dto.StatsInsightsDto
import by.alrevex.app.data.network.dto.TotalsDto
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.notebook.Fridge
import by.alrevex.app.domain.notebook.FridgeMeal
import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.domain.notebook.NotebookProfile
import by.alrevex.app.domain.notebook.PeerDiary
import by.alrevex.app.domain.notebook.PeerEntry
import by.alrevex.app.domain.notebook.PeerItem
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
import kotlin.ranges.coerceAtLeast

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
    isTeen = ageGroup != "ADULT",
    // Норма задана вручную.
    manualTargets = targetsSource == "MANUAL",
)

/** Явный стоп-лист пользователя. */
private fun PreferencesDto.toStopList(): StopListPrefs =
    StopListPrefs(allergies = allergies, intolerances = intolerances, preferredName = preferredName)

/** Копилка значков: неизвестные виды пропускаем. */
fun List<StampCountDto>.toStamps(): List<StampCount> =
    mapNotNull { dto -> StampKind.of(dto.kind)?.let { StampCount(it, dto.count) } }

/**
 * This is a field-by-field copy with no rounding or defaults. A null totals object is handled by
 * the callers, which yield null Macros.
 */
private fun TotalsDto.toMacros(): Macros =
    Macros(caloriesKcal = caloriesKcal, proteinG = proteinG, fatG = fatG, carbsG = carbsG)

/**
 * An unparseable timestamp becomes the epoch instant instead of failing, so the entry or meal is
 * kept and sorts as the earliest one. Instant.parse accepts only ISO-8601 instants with an offset
 * or 'Z'.
 */
private fun parseInstant(value: String): Instant = runCatching { Instant.parse(value) }.getOrDefault(Instant.EPOCH)

/**
 * Страница друга: каждая чужая запись — мой значок ([PeerEntry.myStamp]) и суммарная копилка
 * ([PeerEntry.stamps]).
 */
private fun PeerDiaryResponseDto.toDomain(): PeerDiary {
    // This must come before the constructor call, because the same value is the fallback for
    // 'today'. A missing or unparseable page date becomes the device's current date in the system
    // default zone.
    val pageDate = runCatching { LocalDate.parse(date) }.getOrDefault(LocalDate.now())
    // The target is built with positional arguments, so it depends on Macros taking calories,
    // protein, fat and carbs in that order. Reordering the Macros parameters would silently swap
    // these values.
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
        target = targets?.let { Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) },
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
 * Only the exact source "CONSULTANT" marks an item as coming from the consultant. Any other value,
 * including null, gives false.
 */
private fun ShoppingItemDto.toDomain(): ShoppingItem =
    ShoppingItem(id = id, text = text, checked = checked, fromConsultant = source == "CONSULTANT", addedByName = addedByName)

/**
 * Admin rights apply only to the exact role string "OWNER", both for the user and for each member.
 * Any other or unknown role is treated as not admin. An unparseable member date becomes null,
 * whereas the peer page falls back to today.
 */
private fun FridgeResponseDto.toDomain(): Fridge = Fridge(
    familyId = familyId,
    familyName = familyName,
    inviteCode = inviteCode,
    myRoleAdmin = myRole == "OWNER",
    members = members.map { member ->
        FridgeMember(
            userId = member.userId,
            displayName = member.displayName,
            me = member.me,
            admin = member.role == "OWNER",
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
    canSuggestToConsultant = canSuggest,
)

/**
 * The preset's calorie total is copied from the DTO, not summed from its items, so the two can
 * disagree.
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
    weekdayAvgKcal = weekdays.map { it.dayOfWeek to it.avgKcal.toInt() },
    proteinPct = proteinPct.toInt(),
    fatPct = fatPct.toInt(),
    carbsPct = carbsPct.toInt(),
    streakCurrent = streakCurrent,
    streakBest = streakBest,
    daysLogged = adherence.daysWithData,
    daysWithinKcal = adherence.kcalWithin,
    daysProteinHit = adherence.proteinReached,
    daysFatOver = adherence.fatOver,
    daysCarbsOver = adherence.carbsOver,
    hasTargets = adherence.hasTargets,
    avgMealsPerDay = avgMealsPerDay,
    avgFirstMealHour = avgFirstMeal,
    avgLastMealHour = avgLastMeal,
    closestDay = closestDay?.let {
        (runCatching { LocalDate.parse(it.date) }.getOrNull() ?: return@let null) to it.kcal.toInt()
    },
    heaviestDay = heaviestDay?.let {
        (runCatching { LocalDate.parse(it.date) }.getOrNull() ?: return@let null) to it.kcal.toInt()
    },
    tryLess = tryLess.map { it.item to it.count },
)
