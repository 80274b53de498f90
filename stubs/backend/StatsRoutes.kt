// Stand-in of the app's backend for runs and tests on this machine: stats and insights computed from the
// stored entries and weights, and the daily tip (one per day, torn off once).
package stubs.backend

import by.alrevex.app.data.network.dto.InsightAdherenceDto
import by.alrevex.app.data.network.dto.InsightDayDto
import by.alrevex.app.data.network.dto.InsightDayPartDto
import by.alrevex.app.data.network.dto.InsightDishDto
import by.alrevex.app.data.network.dto.InsightDto
import by.alrevex.app.data.network.dto.InsightListResponseDto
import by.alrevex.app.data.network.dto.InsightTryLessDto
import by.alrevex.app.data.network.dto.InsightWeekdayDto
import by.alrevex.app.data.network.dto.StatsDayDto
import by.alrevex.app.data.network.dto.StatsInsightsDto
import by.alrevex.app.data.network.dto.StatsResponseDto
import by.alrevex.app.data.network.dto.StatsSummaryDto
import by.alrevex.app.data.network.dto.StatsTargetsDto
import by.alrevex.app.data.network.dto.TipDto
import by.alrevex.app.data.network.dto.WeightPointDto
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * Each route reads the data of the user that me gives (entries by day, targets, weights) through
 * Db and answers with DTOs. stats and stats/insights bound their range with period(). It defaults
 * to the 30 days ending on db.today and rejects a reversed range or one longer than 366 days;
 * insights demands both bounds. tipOfToday builds a tip at most once per day and keeps it in
 * u.tips under today's date, so later calls return the same one. The insight list calls it first,
 * so today's tip is among those listed. Tearing only sets a flag, which hides the tip from
 * tips/today but not from that list.
 */
private const val ME = "api/core/users/me"
private val DAY_PARTS = listOf(Triple("MORNING", "Утро", 5 until 11), Triple("DAY", "День", 11 until 17), Triple("EVENING", "Вечер", 17 until 22))

internal fun Router.statsRoutes(db: Db) {
    get("$ME/stats") {
        val u = me
        val (from, to) = period(db, u, query("from"), query("to"))
        val byDay = db.byDay(u)
        val targets = db.targets(u)
        val days = dates(from, to).map { d ->
            val e = byDay[d].orEmpty()
            val t = sum(e.map { it.totals })
            StatsDayDto(d.toString(), t.caloriesKcal, t.proteinG, t.fatG, t.carbsG, e.size, e.isNotEmpty())
        }
        val weights = u.weights.subMap(from, true, to, true).map { WeightPointDto(it.key.toString(), it.value) }
        val withData = days.filter { it.hasData }
        fun avg(f: (StatsDayDto) -> Double) = if (withData.isEmpty()) 0.0 else r1(withData.sumOf(f) / withData.size)
        ok(StatsResponseDto(
            from = from.toString(), to = to.toString(), days = days, weights = weights,
            targets = targets?.let { StatsTargetsDto(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) },
            summary = StatsSummaryDto(
                daysInPeriod = days.size, daysWithData = withData.size,
                avgCaloriesKcal = avg { it.caloriesKcal }, avgProteinG = avg { it.proteinG }, avgFatG = avg { it.fatG }, avgCarbsG = avg { it.carbsG },
                weightChangeKg = if (weights.size >= 2) r1(weights.last().weightKg - weights.first().weightKg) else null,
                daysWithinTarget = targets?.let { t -> withData.count { within(it.caloriesKcal, t.caloriesKcal) } },
            ),
        ))
    }

    get("$ME/stats/insights") {
        val u = me
        val (from, to) = period(db, u, query("from") ?: fail(400, "VALIDATION", "Нужен from"), query("to") ?: fail(400, "VALIDATION", "Нужен to"))
        ok(insights(db, u, from, to))
    }

    get("$ME/tips/today") {
        val u = me
        val tip = tipOfToday(db, u)?.takeIf { !it.torn } ?: return@get noContent()
        ok(TipDto(tip.id, tip.insightDate.toString(), tip.content))
    }

    post("$ME/tips/{tipId}/tear") {
        val tip = me.tips.values.firstOrNull { it.id == path("tipId") } ?: fail(404, "TIP_NOT_FOUND", "Совет не найден")
        tip.torn = true
        noContent()
    }

    get("$ME/insights") {
        val u = me
        val limit = query("limit")?.toIntOrNull()?.coerceIn(1, 100) ?: 10
        tipOfToday(db, u)
        ok(InsightListResponseDto(
            u.tips.values.sortedByDescending { it.insightDate }.take(limit).map { InsightDto(it.id, it.insightDate.toString(), it.content, it.createdAt.toString()) },
            available = true,
        ))
    }
}

private fun period(db: Db, u: User, fromRaw: String?, toRaw: String?): Pair<LocalDate, LocalDate> {
    val to = parseDate(toRaw, "to") ?: db.today(u)
    val from = parseDate(fromRaw, "from") ?: to.minusDays(29)
    if (from.isAfter(to)) fail(400, "VALIDATION", "from позже to")
    if (ChronoUnit.DAYS.between(from, to) > 366) fail(400, "VALIDATION", "Период длиннее года")
    return from to to
}

private fun dates(from: LocalDate, to: LocalDate) = generateSequence(from) { it.plusDays(1) }.takeWhile { it <= to }.toList()

private fun hhmm(minutes: Double) = "%02d:%02d".format(minutes.roundToInt() / 60 % 24, minutes.roundToInt() % 60)

private fun insights(db: Db, u: User, from: LocalDate, to: LocalDate): StatsInsightsDto {
    val byDay = db.byDay(u).filterKeys { it in from..to }
    val entries = byDay.values.flatten()
    val targets = db.targets(u)
    val dayTotals = byDay.mapValues { (_, e) -> sum(e.map { it.totals }) }
    fun local(e: Entry) = LocalDateTime.ofInstant(e.eatenAt, db.zone)
    val kcalByHour = DoubleArray(24)
    val mealsByHour = IntArray(24)
    entries.forEach { e -> local(e).hour.let { kcalByHour[it] += e.totals.caloriesKcal; mealsByHour[it]++ } }
    val totalKcal = entries.sumOf { it.totals.caloriesKcal }
    val dayParts = DAY_PARTS.map { (code, label, hours) -> Triple(code, label, hours.sumOf { kcalByHour[it] }) }
        .let { it + Triple("NIGHT", "Ночь", totalKcal - it.sumOf { p -> p.third }) }
        .map { (code, label, kcal) -> InsightDayPartDto(code, label, if (totalKcal > 0) r1(kcal * 100 / totalKcal) else 0.0) }
    val energy = entries.sumOf { it.totals.proteinG * 4 + it.totals.fatG * 9 + it.totals.carbsG * 4 }
    fun pct(f: (Entry) -> Double) = if (energy > 0) r1(entries.sumOf(f) * 100 / energy) else 0.0
    val first = byDay.values.map { e -> e.minOf { local(it).let { t -> t.hour * 60.0 + t.minute } } }
    val last = byDay.values.map { e -> e.maxOf { local(it).let { t -> t.hour * 60.0 + t.minute } } }
    val overDays = byDay.filter { (d, _) -> targets != null && dayTotals.getValue(d).caloriesKcal > targets.caloriesKcal * 1.1 }
    return StatsInsightsDto(
        from = from.toString(), to = to.toString(),
        topDishes = entries.groupBy { it.title }.map { (title, e) -> InsightDishDto(title, e.size, r1(e.sumOf { it.totals.caloriesKcal } / e.size)) }
            .sortedByDescending { it.count }.take(5),
        kcalByHour = kcalByHour.map(::r1), mealsByHour = mealsByHour.toList(), dayParts = dayParts,
        weekdays = (1..7).map { dow ->
            val days = dayTotals.filterKeys { it.dayOfWeek.value == dow }
            InsightWeekdayDto(dow, if (days.isEmpty()) 0.0 else r1(days.values.sumOf { it.caloriesKcal } / days.size), days.size)
        },
        proteinPct = pct { it.totals.proteinG * 4 }, fatPct = pct { it.totals.fatG * 9 }, carbsPct = pct { it.totals.carbsG * 4 },
        streakCurrent = db.streak(u), streakBest = longestRun(byDay.keys),
        adherence = InsightAdherenceDto(
            daysWithData = byDay.size,
            kcalWithin = dayTotals.values.count { within(it.caloriesKcal, targets?.caloriesKcal) },
            proteinReached = dayTotals.values.count { targets != null && targets.proteinG > 0 && it.proteinG >= targets.proteinG * 0.9 },
            fatOver = dayTotals.values.count { targets != null && it.fatG > targets.fatG * 1.1 },
            carbsOver = dayTotals.values.count { targets != null && it.carbsG > targets.carbsG * 1.1 },
            hasTargets = targets != null,
        ),
        avgMealsPerDay = if (byDay.isEmpty()) 0.0 else r1(entries.size.toDouble() / byDay.size),
        avgFirstMeal = first.takeIf { it.isNotEmpty() }?.average()?.let(::hhmm),
        avgLastMeal = last.takeIf { it.isNotEmpty() }?.average()?.let(::hhmm),
        closestDay = targets?.let { t -> dayTotals.minByOrNull { abs(it.value.caloriesKcal - t.caloriesKcal) } }?.let { InsightDayDto(it.key.toString(), it.value.caloriesKcal) },
        heaviestDay = dayTotals.maxByOrNull { it.value.caloriesKcal }?.let { InsightDayDto(it.key.toString(), it.value.caloriesKcal) },
        tryLess = overDays.values.flatten().flatMap { e -> e.items.map { it.name } }.groupingBy { it }.eachCount()
            .entries.sortedByDescending { it.value }.take(3).map { InsightTryLessDto(it.key, it.value) },
    )
}

private fun longestRun(days: Set<LocalDate>): Int = days.maxOfOrNull { d ->
    if (d.minusDays(1) in days) 0 else generateSequence(d) { it.plusDays(1) }.takeWhile { it in days }.count()
} ?: 0

/**
 * Today's tip, made once per logical day from the last day with entries before today, measured
 * against the norm. No such day → no tip.
 */
private fun tipOfToday(db: Db, u: User): Tip? {
    val today = db.today(u)
    u.tips[today]?.let { return it }
    val byDay = db.byDay(u)
    val day = byDay.keys.filter { it < today }.maxOrNull() ?: return null
    val t = sum(byDay.getValue(day).map { it.totals })
    val target = db.targets(u)
    val kcal = t.caloriesKcal.roundToInt()
    val on = if (day == today.minusDays(1)) "Вчера" else "%02d.%02d".format(day.dayOfMonth, day.monthValue)
    val content = when {
        target == null -> "$on записано приёмов: ${byDay.getValue(day).size}, $kcal ккал. Заполни профиль — посчитаю норму."
        t.proteinG < target.proteinG * 0.8 ->
            "$on белка было ${t.proteinG.roundToInt()} из ${target.proteinG.roundToInt()} г. Добавь творог, яйца или курицу."
        t.caloriesKcal > target.caloriesKcal * 1.1 ->
            "$on вышло $kcal ккал при норме ${target.caloriesKcal.roundToInt()}. Сегодня на ужин возьми что-то полегче."
        t.caloriesKcal < target.caloriesKcal * 0.8 ->
            "$on набралось только $kcal ккал из ${target.caloriesKcal.roundToInt()}. Не пропускай приёмы пищи."
        else -> "$on ты уложился в норму: $kcal из ${target.caloriesKcal.roundToInt()} ккал. Так держать!"
    }
    return Tip("tip-$today-${db.code(4)}", day, content, db.now()).also { u.tips[today] = it }
}
