// Stand-in of the app's backend for runs and tests on this machine: profile and norm, weight, notebook
// profile and photo, settings, preferences (stop list), devices, Telegram link and account deletion.
package stubs.backend

import by.alrevex.app.data.network.dto.LinkAccountRequestDto
import by.alrevex.app.data.network.dto.LinkAccountResponseDto
import by.alrevex.app.data.network.dto.NutritionTargetsDto
import by.alrevex.app.data.network.dto.PhotoRequestDto
import by.alrevex.app.data.network.dto.PreferencesDto
import by.alrevex.app.data.network.dto.ProfileResponseDto
import by.alrevex.app.data.network.dto.RecordWeightRequestDto
import by.alrevex.app.data.network.dto.RegisterDeviceRequestDto
import by.alrevex.app.data.network.dto.TargetsDto
import by.alrevex.app.data.network.dto.TargetsRequestDto
import by.alrevex.app.data.network.dto.UpdateNotebookRequestDto
import by.alrevex.app.data.network.dto.UpdatePreferencesDto
import by.alrevex.app.data.network.dto.UpdateProfileRequestDto
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import java.time.LocalDate
import java.time.Period
import java.util.Base64
import kotlin.math.roundToInt

private const val ME = "api/core/users/me"
private val USERNAME = Regex("[a-z0-9_.]{3,24}")

internal fun Router.profileRoutes(db: Db) {
    get("$ME/profile") { ok(profile(db, me)) }

    put("$ME/profile") {
        val u = me
        val req = body<UpdateProfileRequestDto>()
        if (req.sex !in setOf("MALE", "FEMALE")) fail(400, "VALIDATION", "Неизвестный пол")
        if (req.goal !in setOf("LOSE", "MAINTAIN", "GAIN")) fail(400, "VALIDATION", "Неизвестная цель")
        if (req.activityLevel !in ACTIVITY_FACTORS) fail(400, "VALIDATION", "Неизвестный уровень активности")
        if (req.heightCm !in 100..250) fail(400, "VALIDATION", "Рост вне 100..250 см")
        val birth = parseDate(req.birthDate, "birthDate")!!
        val age = Period.between(birth, LocalDate.now(db.zone)).years
        if (age > 120 || birth.isAfter(LocalDate.now(db.zone))) fail(400, "VALIDATION", "Неверная дата рождения")
        if (age < MIN_AGE) fail(422, "AGE_BELOW_MINIMUM", "Приложение доступно с $MIN_AGE лет")
        if (age < ADULT_AGE && req.goal != "MAINTAIN") fail(422, "GOAL_NOT_ALLOWED_FOR_MINOR", "До $ADULT_AGE лет — только «держать вес»")
        u.sex = req.sex; u.birthDate = birth; u.heightCm = req.heightCm; u.goal = req.goal; u.activityLevel = req.activityLevel
        u.profileChangedAt = db.now()
        noContent()
    }

    post("$ME/weight") {
        val u = me
        val req = body<RecordWeightRequestDto>()
        if (!req.weightKg.isFinite() || req.weightKg !in 30.0..300.0) fail(400, "VALIDATION", "Вес вне 30..300 кг")
        val date = parseDate(req.measuredOn, "measuredOn")!!
        if (date.isAfter(db.today(u).plusDays(1))) fail(400, "VALIDATION", "Дата взвешивания в будущем")
        u.weights[date] = r1(req.weightKg)
        u.profileChangedAt = db.now()
        settlePoints(db, u)
        noContent()
    }

    get("$ME/nutrition-targets") {
        val u = me
        val t = db.targets(u) ?: fail(404, "NO_TARGETS", "Норма ещё не посчитана: нужен профиль и вес")
        ok(NutritionTargetsDto(t.caloriesKcal, t.proteinG, t.fatG, t.carbsG, db.targetsSource(u)!!,
            ((if (u.manualTargets != null) u.manualAt else u.profileChangedAt) ?: u.createdAt).toString()))
    }

    put("$ME/nutrition-targets") {
        val u = me
        val req = body<TargetsRequestDto>()
        if (listOf(req.caloriesKcal, req.proteinG, req.fatG, req.carbsG).all { it == null }) {
            u.manualTargets = null // back to the calculated norm
        } else {
            // Unset calories keep the current norm; an empty macro is laid out from the calories as
            // protein / fat / carbs = 25 / 30 / 45 % (4, 9, 4 kcal per gram), a given one is kept.
            val kcal = req.caloriesKcal?.toDouble() ?: (db.targets(u) ?: TargetsDto()).caloriesKcal
            fun split(given: Int?, share: Double, kcalPerGram: Int) = given?.toDouble() ?: (kcal * share / kcalPerGram).roundToInt().toDouble()
            val t = TargetsDto(kcal, split(req.proteinG, 0.25, 4), split(req.fatG, 0.30, 9), split(req.carbsG, 0.45, 4))
            if (t.caloriesKcal !in 800.0..6000.0) fail(400, "VALIDATION", "Калории вне 800..6000")
            if (listOf(t.proteinG, t.fatG, t.carbsG).any { it !in 0.0..1000.0 }) fail(400, "VALIDATION", "Граммы вне 0..1000")
            u.manualTargets = t
            u.manualAt = db.now()
        }
        ok(profile(db, u))
    }

    patch("$ME/profile/notebook") {
        val u = me
        val req = body<UpdateNotebookRequestDto>()
        req.username?.let { raw ->
            val name = raw.trim().removePrefix("@").lowercase()
            if (!USERNAME.matches(name)) fail(400, "INVALID_USERNAME", "Логин: 3–24 символа, латиница, цифры, _ и .")
            if (db.users.values.any { it.id != u.id && it.username == name }) fail(409, "USERNAME_TAKEN", "Этот логин уже занят")
            u.username = name
        }
        req.displayName?.let { u.displayName = it.trim().take(40).ifEmpty { fail(400, "VALIDATION", "Пустое имя") } }
        req.spineColor?.let { u.spineColor = it }
        req.bookmarkColor?.let { u.bookmarkColor = it }
        req.dayStartMinutes?.let { m ->
            if (m !in 0 until 24 * 60) fail(400, "VALIDATION", "Начало суток вне 00:00..23:59")
            u.dayStartMinutes = m
            (u.settings["counting"] as? JsonObject)?.let { c -> u.settings = JsonObject(u.settings + ("counting" to JsonObject(c + ("dayStartMinutes" to JsonPrimitive(m))))) }
        }
        ok(profile(db, u))
    }

    put("$ME/photo") {
        val u = me
        val req = body<PhotoRequestDto>()
        if (!req.mimeType.startsWith("image/")) fail(400, "VALIDATION", "Нужна картинка")
        val bytes = runCatching { Base64.getMimeDecoder().decode(req.base64) }.getOrElse { fail(400, "VALIDATION", "Фото не в base64") }
        if (bytes.isEmpty() || bytes.size > 5 * 1024 * 1024) fail(400, "VALIDATION", "Фото пустое или больше 5 МБ")
        u.photo = bytes
        u.photoMime = req.mimeType
        u.photoVersion++
        ok(profile(db, u))
    }

    delete("$ME/photo") {
        val u = me
        if (u.photo != null) { u.photo = null; u.photoVersion++ }
        ok(profile(db, u))
    }

    get("$ME/people/{userId}/photo") {
        val u = me
        val owner = db.user(path("userId"))?.takeIf { db.related(u, it) } ?: fail(404, "USER_NOT_FOUND", "Нет такого пользователя")
        BytesReply(owner.photoMime, owner.photo ?: fail(404, "NO_PHOTO", "Фото нет"))
    }

    get("$ME/settings") { ok(me.settings) }

    patch("$ME/settings") {
        val u = me
        u.settings = merge(u.settings, body<JsonObject>())
        ok(u.settings)
    }

    get("$ME/preferences") { ok(preferences(me)) }

    patch("$ME/preferences") {
        val u = me
        val req = body<UpdatePreferencesDto>()
        fun clean(list: List<String>) = list.map { it.trim() }.filter { it.isNotEmpty() }.distinctBy { it.lowercase() }.take(50)
        req.preferredName?.let { u.preferredName = it.trim().take(40).ifEmpty { null } }
        req.allergies?.let { u.allergies = clean(it) }
        req.intolerances?.let { u.intolerances = clean(it) }
        ok(preferences(u))
    }

    post("$ME/devices") {
        val u = me
        val req = body<RegisterDeviceRequestDto>()
        if (req.token.isBlank()) fail(400, "VALIDATION", "Пустой токен")
        // A push token belongs to one device, so it moves to whoever registered it last.
        db.users.values.forEach { it.devices.remove(req.token) }
        u.devices[req.token] = req.platform
        noContent()
    }

    delete("$ME/devices") {
        me.devices.remove(query("token") ?: fail(400, "VALIDATION", "Нужен token"))
        noContent()
    }

    post("api/core/telegram/link") {
        val u = me
        val now = db.now()
        u.telegramFailures.removeIf { it.isBefore(now.minusSeconds(600)) }
        if (u.telegramFailures.size >= 5) fail(429, "TOO_MANY_ATTEMPTS", "Слишком много попыток", retryAfter = 600)
        val raw = body<LinkAccountRequestDto>().code.trim()
        val code = db.telegramCodes[raw]
        fun wrong(status: Int, reason: String, detail: String): Nothing { u.telegramFailures += now; fail(status, reason, detail) }
        when {
            raw.isEmpty() || !raw.all(Char::isLetterOrDigit) -> wrong(400, "CODE_INVALID", "Неверный формат кода")
            code == null -> wrong(404, "CODE_NOT_FOUND", "Нет такого кода")
            code.usedBy != null -> wrong(410, "CODE_USED", "Код уже использован")
            !code.expiresAt.isAfter(now) -> wrong(410, "CODE_EXPIRED", "Срок кода истёк")
        }
        val holder = db.users.values.firstOrNull { it.telegramId == code.telegramId }
        if (holder != null && holder.id != u.id) fail(409, "TELEGRAM_ALREADY_LINKED", "Этот Telegram привязан к другому аккаунту")
        if (u.telegramId != null && u.telegramId != code.telegramId) fail(409, "ACCOUNT_ALREADY_LINKED", "К аккаунту уже привязан другой Telegram")
        val outcome = if (u.telegramId == code.telegramId) "ALREADY_LINKED" else "LINKED"
        code.usedBy = u.id
        u.telegramId = code.telegramId
        ok(LinkAccountResponseDto(outcome))
    }

    delete(ME) {
        val u = me
        db.removeFromFamily(u)
        db.friendships.values.removeIf { it.from == u.id || it.to == u.id }
        db.users.values.forEach { other -> other.blocked.remove(u.id); other.entries.values.forEach { it.stamps.remove(u.id) } }
        db.access.values.removeIf { it.userId == u.id }
        db.refresh.values.removeIf { it.userId == u.id }
        db.users.remove(u.id)
        noContent()
    }
}

/** Foods the user never wants (settings stopList.less), as the consultant and the shopping list see them. */
internal fun dislikes(u: User): List<String> =
    ((u.settings["stopList"] as? JsonObject)?.get("less") as? JsonArray)?.mapNotNull { it.jsonPrimitive.contentOrNull } ?: emptyList()

internal fun preferences(u: User) = PreferencesDto(u.preferredName, u.allergies, u.intolerances, dislikes(u))

private fun merge(base: JsonObject, delta: JsonObject): JsonObject = JsonObject(base + delta.mapValues { (k, v) ->
    val old = base[k]
    if (old is JsonObject && v is JsonObject) merge(old, v) else v
})

internal fun profile(db: Db, u: User) = ProfileResponseDto(
    userId = u.id, displayName = u.name, email = u.email, username = u.username, sex = u.sex, birthDate = u.birthDate?.toString(),
    heightCm = u.heightCm, goal = u.goal, activityLevel = u.activityLevel, weightKg = db.weight(u), spineColor = u.spineColor,
    bookmarkColor = u.bookmarkColor, dayStartMinutes = db.dayStart(u), friendCode = u.friendCode, hasPhoto = u.photo != null,
    photoVersion = u.photoVersion, ageGroup = db.ageGroup(u), targetsSource = db.targetsSource(u),
)
