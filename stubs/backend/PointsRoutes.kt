// Stand-in of the app's backend for runs and tests on this machine: points (logged days, streak bonus,
// achievements, weekly quests, history) and premium bought with points (offer, purchase, gift, entitlements).
package stubs.backend

import by.alrevex.app.data.network.dto.AchievementViewDto
import by.alrevex.app.data.network.dto.EntitlementsDto
import by.alrevex.app.data.network.dto.PointsResponseDto
import by.alrevex.app.data.network.dto.PremiumGiftRequestDto
import by.alrevex.app.data.network.dto.PremiumOfferDto
import by.alrevex.app.data.network.dto.PremiumPlanDto
import by.alrevex.app.data.network.dto.PremiumPurchaseRequestDto
import by.alrevex.app.data.network.dto.PremiumPurchaseResponseDto
import by.alrevex.app.data.network.dto.QuestViewDto
import java.time.DayOfWeek
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.time.temporal.TemporalAdjusters
import kotlin.math.ceil

private const val ME = "api/core/users/me"
private const val DAY_POINTS = 10
private const val STREAK_PERIOD = 7
private const val STREAK_BONUS = 50
internal const val MAX_AHEAD_DAYS = 60
internal val PLANS = listOf(PremiumPlanDto("WEEK", 7, 100), PremiumPlanDto("MONTH", 30, 350))

private class AchievementRule(val code: String, val title: String, val description: String, val points: Int, val reached: (Db, User) -> Boolean)

private val ACHIEVEMENTS = listOf(
    AchievementRule("FIRST_LABEL", "Первая этикетка", "Записать первый приём пищи", 20) { _, u -> u.entries.isNotEmpty() },
    AchievementRule("TEN_LABELS", "Десять этикеток", "Записать десять приёмов пищи", 30) { _, u -> u.entries.size >= 10 },
    AchievementRule("WEEK_STREAK", "Неделя подряд", "Вести дневник семь дней подряд", 50) { db, u -> longestRun(db.loggedDays(u)) >= STREAK_PERIOD },
    AchievementRule("FIRST_FRIEND", "Первый друг", "Добавить друга", 20) { db, u -> db.friendsOf(u).isNotEmpty() },
    AchievementRule("FIRST_WEIGHT", "На весы", "Записать вес", 10) { _, u -> u.weights.isNotEmpty() },
)

private class QuestRule(val key: String, val title: String, val metric: String, val required: Int, val reward: Int, val counts: (Db, User, LocalDate, List<Entry>) -> Boolean)

private val QUESTS = listOf(
    QuestRule("logged", "Пять дней с записями", "LOGGED_DAY", 5, 30) { _, _, _, e -> e.isNotEmpty() },
    QuestRule("photo", "Три дня с фото", "PHOTO_DAY", 3, 20) { _, _, _, e -> e.any { it.inputSource == "PHOTO" } },
    QuestRule("protein", "Белки закрыты", "PROTEIN_CLOSED", 3, 25) { db, u, _, e ->
        val target = db.targets(u)?.proteinG
        target != null && target > 0 && sum(e.map { it.totals }).proteinG >= target * 0.9
    },
)

/** Settles what the user has earned so far; each reward is written once (by its refKey). */
internal fun settlePoints(db: Db, u: User) {
    val days = db.loggedDays(u)
    var run = 0
    var prev: LocalDate? = null
    for (d in days) {
        run = if (prev != null && prev.plusDays(1) == d) run + 1 else 1
        prev = d
        db.award(u, "DAILY_GOAL", DAY_POINTS, "day:$d")
        if (run % STREAK_PERIOD == 0) db.award(u, "STREAK_BONUS", STREAK_BONUS, "streak:$d")
    }
    for (a in ACHIEVEMENTS) if (a.code !in u.achievements && a.reached(db, u)) {
        u.achievements[a.code] = db.now()
        db.award(u, "ACHIEVEMENT", a.points, a.code)
    }
    quests(db, u).filter { it.progress >= it.requiredCount }.forEach { db.award(u, "QUEST", it.reward, it.id) }
}

private fun longestRun(days: Set<LocalDate>): Int = days.maxOfOrNull { d ->
    if (d.minusDays(1) in days) 0 else generateSequence(d) { it.plusDays(1) }.takeWhile { it in days }.count()
} ?: 0

private fun quests(db: Db, u: User): List<QuestViewDto> {
    val start = db.today(u).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
    val end = start.plusDays(6)
    val byDay = db.byDay(u)
    return QUESTS.map { q ->
        val id = "${q.key}-$start"
        val progress = generateSequence(start) { it.plusDays(1) }.takeWhile { it <= end }
            .count { d -> q.counts(db, u, d, byDay[d].orEmpty()) }.coerceAtMost(q.required)
        QuestViewDto(
            id = id, title = q.title, description = "${q.required} дн. за неделю", metric = q.metric, unit = "DAY",
            requiredCount = q.required, reward = q.reward, startsOn = start.toString(), endsOn = end.toString(),
            progress = progress, rewarded = u.ledger.any { it.refKey == id }, finished = progress >= q.required,
        )
    }
}

internal fun Router.pointsRoutes(db: Db) {
    get("$ME/points") {
        val u = me
        settlePoints(db, u)
        val days = db.loggedDays(u)
        val streak = db.streak(u)
        val targets = db.targets(u)
        ok(PointsResponseDto(
            balance = db.balance(u),
            currentStreak = streak,
            todayCounted = db.today(u) in days,
            lastCountedDay = days.lastOrNull()?.toString(),
            compliantDays = db.byDay(u).count { (_, e) -> within(sum(e.map { it.totals }).caloriesKcal, targets?.caloriesKcal) }.toLong(),
            nextBonusIn = STREAK_PERIOD - streak % STREAK_PERIOD,
            achievements = ACHIEVEMENTS.map { AchievementViewDto(it.code, it.title, it.description, it.points, u.achievements[it.code]?.toString()) },
            recent = u.ledger.takeLast(50).reversed(),
            quests = quests(db, u),
            normApplies = !db.minor(u),
        ))
    }

    get("$ME/entitlements") {
        val u = me
        ok(EntitlementsDto(db.premium(u), u.premiumUntil?.takeIf { db.premium(u) }?.toString(), db.ageGroup(u)))
    }

    get("$ME/premium") {
        val u = me
        ok(PremiumOfferDto(db.premium(u), u.premiumUntil?.takeIf { db.premium(u) }?.toString(), db.balance(u), MAX_AHEAD_DAYS, availableDays(db, u), PLANS))
    }

    post("$ME/premium/purchase") {
        val u = me
        val req = body<PremiumPurchaseRequestDto>()
        u.purchases[req.purchaseId]?.let { return@post ok(it.copy(alreadyApplied = true)) }
        val plan = plan(req.plan)
        buy(db, payer = u, recipient = u, plan = plan, reason = "PREMIUM_PURCHASE", purchaseId = req.purchaseId)
        ok(u.purchases.getValue(req.purchaseId))
    }

    post("$ME/premium/gift") {
        val u = me
        val req = body<PremiumGiftRequestDto>()
        u.purchases[req.purchaseId]?.let { return@post ok(it.copy(alreadyApplied = true)) }
        val plan = plan(req.plan)
        val recipient = db.user(req.recipientId)?.takeIf { it.id != u.id && (db.areFriends(u.id, it.id) || db.sameFamily(u, it)) }
            ?: fail(404, "RECIPIENT_NOT_FOUND", "Получатель не найден среди друзей")
        buy(db, payer = u, recipient = recipient, plan = plan, reason = "PREMIUM_GIFT", purchaseId = req.purchaseId)
        ok(u.purchases.getValue(req.purchaseId))
    }
}

private fun plan(code: String) = PLANS.firstOrNull { it.code == code } ?: fail(400, "UNKNOWN_PLAN", "Нет такого плана: $code")

/** Days of premium still allowed ahead of now (premium may reach at most [MAX_AHEAD_DAYS] days ahead). */
private fun availableDays(db: Db, u: User): Int {
    val left = u.premiumUntil?.takeIf { it.isAfter(db.now()) }?.let { ceil(Duration.between(db.now(), it).seconds / 86400.0).toInt() } ?: 0
    return (MAX_AHEAD_DAYS - left).coerceAtLeast(0)
}

private fun buy(db: Db, payer: User, recipient: User, plan: PremiumPlanDto, reason: String, purchaseId: String) {
    val available = availableDays(db, recipient)
    if (plan.days > available) fail(409, "TOO_FAR_AHEAD", "Премиум можно продлить ещё на $available дн.") { it.copy(availableDays = available) }
    val balance = db.balance(payer)
    if (balance < plan.points) {
        fail(402, "INSUFFICIENT_POINTS", "Не хватает баллов: ${plan.points - balance}") { it.copy(balance = balance, price = plan.points) }
    }
    val from: Instant = recipient.premiumUntil?.takeIf { it.isAfter(db.now()) } ?: db.now()
    recipient.premiumUntil = from.plus(plan.days.toLong(), ChronoUnit.DAYS)
    db.award(payer, reason, -plan.points, "purchase:$purchaseId")
    payer.purchases[purchaseId] = PremiumPurchaseResponseDto(recipient.premiumUntil.toString(), db.balance(payer), alreadyApplied = false)
}
