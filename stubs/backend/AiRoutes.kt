// Stand-in of the app's backend for runs and tests on this machine: the AI parts, made plain. No served
// package can recognise food, so text (or a fixed description of any photo / voice note) is parsed against a
// small table of foods per 100 g; the consultant answers from the user's stored day.
package stubs.backend

import by.alrevex.app.data.network.dto.ActionDto
import by.alrevex.app.data.network.dto.CardDto
import by.alrevex.app.data.network.dto.ChatHistoryResponseDto
import by.alrevex.app.data.network.dto.ChatMessageDto
import by.alrevex.app.data.network.dto.ChatRequestDto
import by.alrevex.app.data.network.dto.ChatResponseDto
import by.alrevex.app.data.network.dto.ClarifyDto
import by.alrevex.app.data.network.dto.RecognizeRequestDto
import by.alrevex.app.data.network.dto.ReprintRequestDto
import by.alrevex.app.data.network.dto.TargetsDto
import by.alrevex.app.data.network.dto.VisionItemDto
import by.alrevex.app.data.network.dto.VisionResponseDto
import by.alrevex.app.data.network.dto.VisionTotalsDto
import java.time.Duration
import java.util.Base64
import kotlin.math.roundToInt

private const val ME = "api/core/users/me"

/** Per 100 g; [piece] is the weight of one piece, [portion] the usual serving. */
internal class Food(val name: String, val stems: List<String>, val kcal: Double, val protein: Double, val fat: Double, val carbs: Double, val portion: Double, val piece: Double? = null)

internal val FOODS = listOf(
    Food("Гречка", listOf("гречк", "гречн", "гречи"), 110.0, 4.2, 1.1, 21.3, 200.0),
    Food("Курица", listOf("куриц", "курин", "курочк", "цыпл"), 165.0, 31.0, 3.6, 0.0, 150.0),
    Food("Рис", listOf("рис"), 130.0, 2.7, 0.3, 28.2, 180.0),
    Food("Яблоко", listOf("яблок", "яблоч"), 52.0, 0.3, 0.2, 13.8, 180.0, piece = 180.0),
    Food("Хлеб", listOf("хлеб"), 250.0, 8.0, 3.0, 48.0, 60.0, piece = 30.0),
    Food("Яйцо", listOf("яйц", "яиц", "яичн"), 155.0, 12.6, 10.6, 1.1, 110.0, piece = 55.0),
    Food("Молоко", listOf("молок"), 60.0, 3.2, 3.2, 4.7, 250.0),
    Food("Творог", listOf("творог", "творож"), 121.0, 17.0, 5.0, 3.0, 150.0),
    Food("Банан", listOf("банан"), 89.0, 1.1, 0.3, 22.8, 120.0, piece = 120.0),
    Food("Овсянка", listOf("овсян", "геркулес"), 88.0, 3.0, 1.7, 15.0, 250.0),
    Food("Картофель", listOf("картоф", "картош"), 82.0, 2.0, 0.4, 16.7, 200.0),
    Food("Кефир", listOf("кефир"), 41.0, 3.4, 1.0, 4.7, 250.0),
)

private val WORD_NUMBERS = mapOf("пол" to 0.5, "половина" to 0.5, "один" to 1.0, "одна" to 1.0, "одно" to 1.0, "два" to 2.0,
    "две" to 2.0, "три" to 3.0, "четыре" to 4.0, "пять" to 5.0)
private val TOKEN = Regex("""\d+(?:[.,]\d+)?|[а-яёa-z]+""")

private class Parsed(val food: Food, val grams: Double?, val approx: Boolean = false)

internal fun foodIn(word: String): Food? = FOODS.firstOrNull { f -> f.stems.any { word.startsWith(it) } }

/** Grams for a unit word (null = not a unit); pieces take the food's piece weight. */
private fun unitGrams(unit: String, food: Food?): Double? = when {
    unit == "г" || unit == "гр" || unit.startsWith("грам") || unit == "мл" || unit.startsWith("миллил") -> 1.0
    unit == "кг" || unit.startsWith("килогр") || unit == "л" || unit.startsWith("литр") -> 1000.0
    unit == "шт" || unit.startsWith("штук") || unit.startsWith("ломт") || unit.startsWith("кус") -> food?.let { it.piece ?: it.portion } ?: 100.0
    unit.startsWith("стакан") || unit.startsWith("кружк") -> 250.0
    unit.startsWith("тарел") || unit.startsWith("порц") -> food?.portion ?: 300.0
    unit.startsWith("ложк") -> 15.0
    else -> null
}

/** The amount in grams found in [tokens] (number + unit, or a count of pieces), or null when none is given. */
private fun amount(tokens: List<String>, food: Food?): Double? {
    for ((i, t) in tokens.withIndex()) {
        val n = t.replace(',', '.').toDoubleOrNull() ?: WORD_NUMBERS[t] ?: continue
        val unit = tokens.getOrNull(i + 1)?.let { unitGrams(it, food) }
        return when {
            unit != null -> n * unit
            t in WORD_NUMBERS || (food?.piece != null && n <= 20) -> n * (food?.piece ?: food?.portion ?: 100.0)
            else -> n
        }
    }
    return tokens.firstOrNull { unitGrams(it, food) != null && it.length > 2 }?.let { unitGrams(it, food) }
}

private fun segments(text: String): List<List<String>> =
    text.lowercase().split(Regex("""[,;+\n]|\s(?:и|с|со|плюс)\s""")).map { s -> TOKEN.findAll(s).map { it.value }.toList() }.filter { it.isNotEmpty() }

/** Foods of [text] with their grams (null grams = not said); unknown parts go to [unknown]. */
private fun parse(text: String, unknown: MutableList<String>): List<Parsed> = segments(text).flatMap { seg ->
    val foods = seg.mapNotNull(::foodIn).distinct()
    if (foods.isEmpty()) { unknown += seg.joinToString(" "); emptyList() }
    else foods.mapIndexed { i, f -> Parsed(f, if (i == 0) amount(seg, f) else null) }
}

private fun item(f: Food, grams: Double, thorough: Boolean, approx: Boolean): VisionItemDto {
    val k = grams / 100.0
    fun kcal(v: Double) = if (thorough) r1(v) else v.roundToInt().toDouble()
    return VisionItemDto(f.name, grams.roundToInt().toDouble(), kcal(f.kcal * k), r1(f.protein * k), r1(f.fat * k), r1(f.carbs * k),
        if (approx) "LOW" else if (thorough) "HIGH" else "MEDIUM")
}

private fun label(items: List<VisionItemDto>, dish: String?, approx: Boolean, note: String?): VisionResponseDto {
    if (items.isEmpty()) return VisionResponseDto(recognized = false, comment = "Не нашёл тут еды. Скажи, что и сколько.")
    val totals = VisionTotalsDto(r1(items.sumOf { it.caloriesKcal }), r1(items.sumOf { it.proteinG }), r1(items.sumOf { it.fatG }), r1(items.sumOf { it.carbsG }))
    return VisionResponseDto(
        recognized = true, items = items, totals = totals,
        dish = dish?.takeIf { it.isNotBlank() } ?: items.joinToString(", ") { it.name }.lowercase().replaceFirstChar(Char::uppercase),
        massGrams = items.mapNotNull { it.grams }.sum(), massApprox = approx, note = note,
        confidence = if (items.any { it.confidence == "LOW" }) "LOW" else items.first().confidence,
    )
}

private fun checkMedia(b64: String?) {
    if (b64 != null && runCatching { Base64.getMimeDecoder().decode(b64) }.getOrNull()?.isNotEmpty() != true) {
        fail(400, "VALIDATION", "Файл повреждён")
    }
}

internal fun Router.aiRoutes(db: Db) {
    post("api/ai/recognize") {
        val u = me
        val req = body<RecognizeRequestDto>()
        if (req.mode !in setOf("FAST", "THOROUGH")) fail(400, "VALIDATION", "Режим FAST или THOROUGH")
        if (req.mode == "THOROUGH") db.requirePremium(u)
        checkMedia(req.imageBase64); checkMedia(req.audioBase64)
        val text = listOfNotNull(
            db.imageDescription.takeIf { req.imageBase64 != null },
            db.audioDescription.takeIf { req.audioBase64 != null && req.imageBase64 == null },
            req.text?.trim()?.takeIf { it.isNotEmpty() },
        ).joinToString(", ")
        if (text.isEmpty()) fail(400, "EMPTY_REQUEST", "Пришли фото, голос или текст")
        if (text.length > 2000) fail(400, "VALIDATION", "Слишком длинный текст")
        db.useDaily(u, "recognize", db.recognitionDailyLimit)
        val unknown = mutableListOf<String>()
        val parsed = parse(text, unknown)
        val vague = parsed.firstOrNull { it.grams == null }
        if (vague != null && req.clarification == null) {
            val options = vague.food.piece?.let { listOf("1 шт", "2 шт", "3 шт") }
                ?: listOf(100, 200, 300).map { "${(vague.food.portion * it / 200).roundToInt()} г" }
            return@post ok(VisionResponseDto(clarifyingQuestion = ClarifyDto("Сколько было: ${vague.food.name.lowercase()}?", options)))
        }
        // The answer to the question gives the amount of the first unclear food; the rest get usual portions.
        val answered = req.clarification?.answer?.let { a -> vague?.let { amount(TOKEN.findAll(a.lowercase()).map { it.value }.toList(), it.food) } }
        val resolved = parsed.map { p ->
            when {
                p.grams != null -> Parsed(p.food, p.grams)
                p === vague && answered != null -> Parsed(p.food, answered)
                else -> Parsed(p.food, p.food.portion, approx = true)
            }
        }
        val thorough = req.mode == "THOROUGH"
        ok(label(resolved.map { item(it.food, it.grams!!, thorough, it.approx) }, null, resolved.any { it.approx },
            unknown.takeIf { it.isNotEmpty() && resolved.isNotEmpty() }?.let { "Не узнал: ${it.joinToString(", ")}" }))
    }

    post("api/ai/reprint") {
        val u = me
        val req = body<ReprintRequestDto>()
        if (req.items.size > 8 || req.comment.length > 200) fail(400, "VALIDATION", "Не больше 8 позиций и 200 символов")
        db.useDaily(u, "recognize", db.recognitionDailyLimit)
        var items = req.items.map { VisionItemDto(it.name, it.grams, it.caloriesKcal, it.proteinG, it.fatG, it.carbsG, "HIGH") }
        for (seg in segments(req.comment)) {
            val food = seg.firstNotNullOfOrNull(::foodIn)
            fun matches(i: VisionItemDto) = (food != null && foodIn(i.name.lowercase()) == food) ||
                seg.any { w -> w.length > 3 && i.name.lowercase().contains(w.take(w.length - 1)) }
            if (seg.first() in setOf("без", "убери", "убрать", "нет", "не", "удали")) { items = items.filterNot(::matches); continue }
            val grams = amount(seg, food) ?: continue
            val i = items.indexOfFirst(::matches)
            if (i >= 0) {
                val old = items[i]
                val per = old.grams?.takeIf { it > 0 }?.let { 1.0 / it }
                items = items.toMutableList().also {
                    it[i] = if (per != null) old.copy(grams = grams, caloriesKcal = r1(old.caloriesKcal * grams * per), proteinG = r1(old.proteinG * grams * per),
                        fatG = r1(old.fatG * grams * per), carbsG = r1(old.carbsG * grams * per))
                    else food?.let { f -> item(f, grams, false, false) } ?: old.copy(grams = grams)
                }
            } else if (food != null) {
                items = items + item(food, grams, false, false)
            }
        }
        ok(label(items, req.dish, approx = false, note = null))
    }

    get("$ME/chat") {
        val u = me
        ok(ChatHistoryResponseDto(u.chat.map { it.toDto(u) }, db.remaining(u, "chat", db.chatDailyLimit).coerceAtLeast(0), db.chatDailyLimit, db.premium(u)))
    }

    delete("$ME/chat") {
        me.chat.clear()
        noContent()
    }

    post("$ME/chat") {
        val u = me
        val message = body<ChatRequestDto>().message.trim()
        if (message.isEmpty() || message.length > 1000) fail(400, "VALIDATION", "Вопрос пустой или длиннее 1000 знаков")
        db.requirePremium(u)
        val remaining = db.useDaily(u, "chat", db.chatDailyLimit)
        val now = db.now()
        u.chat += ChatTurn(db.id("m"), "USER", message, now, emptyList(), emptyList())
        val (answer, actions) = consult(db, u, message)
        actions.forEach { u.actions[it.dto.id] = it }
        val cards = listOf(CardDto("thought", answer)) + actions.map { CardDto("action", actionId = it.dto.id) }
        val turn = ChatTurn(db.id("m"), "ASSISTANT", answer, now, cards, actions.map { it.dto.id })
        u.chat += turn
        ok(ChatResponseDto(answer, remaining, turn.id, cards, actions.map { it.dto }))
    }

    post("$ME/chat/actions/{id}/apply") {
        val u = me
        val action = pendingAction(db, u, path("id"))
        action.dto = try {
            when (action.dto.kind) {
                "SHOPPING_ADD" -> {
                    val family = db.familyOf(u) ?: throw IllegalStateException("Ты не в семье — списка покупок нет")
                    addShopping(db, family, u, action.payload, "CONSULTANT")
                    action.dto.copy(status = "APPLIED", resultText = "Добавил в список покупок: ${action.payload}")
                }
                "SET_CALORIES" -> {
                    val kcal = action.payload.toDouble()
                    val base = db.targets(u) ?: TargetsDto(kcal, kcal * 0.25 / 4, kcal * 0.30 / 9, kcal * 0.45 / 4)
                    val k = if (base.caloriesKcal > 0) kcal / base.caloriesKcal else 1.0
                    u.manualTargets = TargetsDto(kcal, (base.proteinG * k).roundToInt().toDouble(), (base.fatG * k).roundToInt().toDouble(), (base.carbsG * k).roundToInt().toDouble())
                    u.manualAt = db.now()
                    action.dto.copy(status = "APPLIED", resultText = "Норма теперь ${kcal.roundToInt()} ккал")
                }
                else -> action.dto.copy(status = "FAILED", resultText = "Не умею такое применять")
            }
        } catch (e: IllegalStateException) {
            action.dto.copy(status = "FAILED", resultText = e.message)
        }
        ok(action.dto)
    }

    post("$ME/chat/actions/{id}/reject") {
        val action = pendingAction(db, me, path("id"))
        action.dto = action.dto.copy(status = "REJECTED", resultText = "Отменено")
        ok(action.dto)
    }
}

private fun ChatTurn.toDto(u: User) = ChatMessageDto(id, role, content, createdAt.toString(), cards, actionIds.mapNotNull { u.actions[it]?.dto })

/** A pending action of the user; one older than a day has expired. Others answer 409. */
private fun pendingAction(db: Db, u: User, id: String): Action {
    val action = u.actions[id] ?: fail(404, "ACTION_NOT_FOUND", "Предложение не найдено")
    if (action.dto.status == "PENDING" && action.createdAt.plus(Duration.ofDays(1)).isBefore(db.now())) {
        action.dto = action.dto.copy(status = "EXPIRED", resultText = "Предложение устарело")
    }
    if (action.dto.status != "PENDING") fail(409, "ACTION_NOT_PENDING", "Предложение уже ${action.dto.status}")
    return action
}

private val SHOPPING = Regex("""куп(и|ить)|покуп|в список""")
private val SET_NORM = Regex("""норм\S*\D{0,20}(\d{3,4})""")
private val FILLER = setOf("добавь", "добавить", "в", "список", "покупок", "покупки", "купи", "купить", "пожалуйста", "мне", "нам", "запиши", "надо", "нужно")

/** The consultant: today's totals against the norm, a food that fits what is left, and action cards. */
private fun consult(db: Db, u: User, message: String): Pair<String, List<Action>> {
    val text = message.lowercase()
    val today = db.today(u)
    val eaten = sum(db.entriesOn(u, today).map { it.totals })
    val t = db.targets(u)
    val stop = (u.allergies + u.intolerances + dislikes(u)).map { it.lowercase() }
    val allowed = FOODS.filter { f -> stop.none { s -> s.isNotBlank() && (f.name.lowercase().contains(s) || f.stems.any { s.startsWith(it) }) } }
    val actions = mutableListOf<Action>()
    val lines = mutableListOf<String>()
    if (t == null) {
        lines += "Норма ещё не посчитана — заполни профиль и вес. Сегодня записано ${eaten.caloriesKcal.roundToInt()} ккал."
    } else {
        val left = t.caloriesKcal - eaten.caloriesKcal
        lines += "Сегодня: ${eaten.caloriesKcal.roundToInt()} из ${t.caloriesKcal.roundToInt()} ккал, " +
            (if (left >= 0) "осталось ${left.roundToInt()}." else "перебор ${(-left).roundToInt()}.") +
            " Белки ${eaten.proteinG.roundToInt()}/${t.proteinG.roundToInt()} г, жиры ${eaten.fatG.roundToInt()}/${t.fatG.roundToInt()} г, " +
            "углеводы ${eaten.carbsG.roundToInt()}/${t.carbsG.roundToInt()} г."
        val proteinShort = eaten.proteinG < t.proteinG * 0.9
        val pick = allowed.filter { left > 0 && it.kcal * it.portion / 100 <= left + 50 }
            .maxByOrNull { if (proteinShort) it.protein / it.kcal else -it.kcal }
        if (pick != null) {
            val g = pick.portion
            lines += "Можно взять: ${pick.name.lowercase()} ${g.roundToInt()} г — ${(pick.kcal * g / 100).roundToInt()} ккал, белка ${(pick.protein * g / 100).roundToInt()} г."
        } else if (left <= 0) lines += "На сегодня лучше остановиться."
    }
    SET_NORM.find(text)?.groupValues?.get(1)?.toInt()?.takeIf { it in 800..6000 }?.let { kcal ->
        actions += Action(ActionDto(db.id("a"), "SET_CALORIES", "Поменять норму калорий", t?.caloriesKcal?.roundToInt()?.let { "$it ккал" }, "$kcal ккал",
            changes = listOf("targets", "profile", "diary")), db.now(), kcal.toString())
    }
    if (SHOPPING.containsMatchIn(text)) {
        val what = TOKEN.findAll(text).map { it.value }.filter { it !in FILLER && !SHOPPING.matches(it) && !it.startsWith("покуп") }.joinToString(" ")
            .ifBlank { allowed.firstOrNull()?.name?.lowercase().orEmpty() }
        if (db.familyOf(u) == null) lines += "Список покупок — семейный: сначала создай семью или вступи в неё."
        else if (what.isNotBlank()) {
            actions += Action(ActionDto(db.id("a"), "SHOPPING_ADD", "Добавить в список покупок", after = what, changes = listOf("shopping")), db.now(), what)
        }
    }
    return lines.joinToString("\n") to actions
}
