// Stand-in of the app's backend for runs and tests on this machine: the family, its fridge (members' day
// sheets), family privacy, the shared shopping list and stamps on entries.
package stubs.backend

import by.alrevex.app.data.network.dto.AddShoppingDto
import by.alrevex.app.data.network.dto.CreateFamilyDto
import by.alrevex.app.data.network.dto.FamilyMemberDto
import by.alrevex.app.data.network.dto.FamilyPrivacyDto
import by.alrevex.app.data.network.dto.FamilyResponseDto
import by.alrevex.app.data.network.dto.FamilySummaryDto
import by.alrevex.app.data.network.dto.FridgeMealDto
import by.alrevex.app.data.network.dto.FridgeMemberDto
import by.alrevex.app.data.network.dto.FridgeResponseDto
import by.alrevex.app.data.network.dto.JoinFamilyDto
import by.alrevex.app.data.network.dto.RenameFamilyDto
import by.alrevex.app.data.network.dto.ShoppingItemDto
import by.alrevex.app.data.network.dto.StampRequestDto
import by.alrevex.app.data.network.dto.UpdateShoppingDto
import kotlin.math.roundToInt

private const val ME = "api/core/users/me"
internal const val MAX_FAMILY = 6
private val STAMP_KINDS = setOf("YUMMY", "GOOD_JOB", "ENVY", "AGAIN")

internal fun Router.familyRoutes(db: Db) {
    get("$ME/family") { db.familyOf(me)?.let { ok(familyDto(db, me, it)) } ?: noContent() }

    post("$ME/family") {
        val u = me
        if (db.familyOf(u) != null) fail(409, "ALREADY_IN_FAMILY", "Ты уже в семье")
        val family = Family(db.id("fam"), familyName(body<CreateFamilyDto>().name), newInviteCode(db), u.id)
        family.members += u.id
        db.families[family.id] = family
        u.familyId = family.id
        ok(familyDto(db, u, family))
    }

    post("$ME/family/join") {
        val u = me
        if (db.familyOf(u) != null) fail(409, "ALREADY_IN_FAMILY", "Ты уже в семье")
        val code = body<JoinFamilyDto>().code.trim().uppercase()
        val family = db.families.values.firstOrNull { it.inviteCode == code } ?: fail(404, "FAMILY_CODE_NOT_FOUND", "Нет семьи с таким кодом")
        if (family.members.size >= MAX_FAMILY) fail(409, "FAMILY_FULL", "В семье уже $MAX_FAMILY человек")
        family.members += u.id
        u.familyId = family.id
        ok(familyDto(db, u, family))
    }

    post("$ME/family/leave") {
        val u = me
        db.familyOf(u) ?: fail(409, "NOT_IN_FAMILY", "Ты не в семье")
        db.removeFromFamily(u)
        noContent()
    }

    delete("$ME/family/members/{id}") {
        val (u, family) = ownFamily(db, me)
        val id = path("id")
        if (id == u.id) fail(400, "CANNOT_REMOVE_SELF", "Себя убрать нельзя — можно выйти из семьи")
        val member = db.user(id)?.takeIf { it.id in family.members } ?: fail(404, "MEMBER_NOT_FOUND", "Такого члена семьи нет")
        db.removeFromFamily(member)
        ok(familyDto(db, u, family))
    }

    put("$ME/family/name") {
        val (u, family) = ownFamily(db, me)
        family.name = familyName(body<RenameFamilyDto>().name)
        ok(familyDto(db, u, family))
    }

    post("$ME/family/invite-code") {
        val (u, family) = ownFamily(db, me)
        family.inviteCode = newInviteCode(db)
        ok(familyDto(db, u, family))
    }

    get("$ME/family/privacy") { ok(me.familyPrivacy) }

    put("$ME/family/privacy") {
        me.familyPrivacy = body<FamilyPrivacyDto>()
        ok(me.familyPrivacy)
    }

    get("$ME/family/members/{userId}/diary") {
        val u = me
        val member = db.user(path("userId"))?.takeIf { db.sameFamily(u, it) } ?: fail(404, "MEMBER_NOT_FOUND", "Такого члена семьи нет")
        val p = member.familyPrivacy
        val self = member.id == u.id
        ok(peerDay(db, u, member, parseDate(query("date"), "date"), dishes = self || p.shareDishes, numbers = self || p.shareCalories,
            meals = true, progress = true))
    }

    get("$ME/family/fridge") {
        val u = me
        val family = inFamily(db, u)
        val date = parseDate(query("date"), "date")
        ok(FridgeResponseDto(
            familyId = family.id, familyName = family.name, inviteCode = family.inviteCode, myRole = role(family, u.id),
            members = family.members.mapNotNull(db::user).map { m ->
                val self = m.id == u.id
                val dishes = self || m.familyPrivacy.shareDishes
                val numbers = self || m.familyPrivacy.shareCalories
                val day = date ?: db.today(m)
                val entries = db.entriesOn(m, day)
                FridgeMemberDto(
                    userId = m.id, displayName = m.name, me = self, role = role(family, m.id), bookmarkColor = m.bookmarkColor,
                    photoVersion = if (m.photo != null) m.photoVersion else 0, date = day.toString(),
                    dishesVisible = dishes, numbersVisible = numbers, mealCount = entries.size,
                    caloriesConsumed = if (numbers) sum(entries.map { it.totals }).caloriesKcal.roundToInt() else null,
                    caloriesTarget = if (numbers) db.targets(m)?.caloriesKcal?.roundToInt() else null,
                    meals = if (!dishes) emptyList() else entries.map { e ->
                        FridgeMealDto(e.id, e.eatenAt.toString(), e.title, if (numbers) e.totals.caloriesKcal.roundToInt() else null,
                            e.stampCounts(), e.stamps[u.id])
                    },
                )
            },
            shopping = family.shopping.toList(),
            canSuggest = db.premium(u),
        ))
    }

    get("$ME/family/shopping") { ok(inFamily(db, me).shopping.toList()) }

    post("$ME/family/shopping") {
        val u = me
        val family = inFamily(db, u)
        val text = body<AddShoppingDto>().text.trim().take(120)
        if (text.isEmpty()) fail(400, "VALIDATION", "Пустой пункт")
        addShopping(db, family, u, text, "MANUAL")
        ok(family.shopping.toList())
    }

    post("$ME/family/shopping/suggest") {
        val u = me
        val family = inFamily(db, u)
        db.requirePremium(u)
        suggestions(db, family).forEach { addShopping(db, family, u, it, "CONSULTANT") }
        ok(family.shopping.toList())
    }

    post("$ME/family/shopping/clear-checked") {
        val family = inFamily(db, me)
        family.shopping.removeAll { it.checked }
        ok(family.shopping.toList())
    }

    patch("$ME/family/shopping/{id}") {
        val family = inFamily(db, me)
        val checked = body<UpdateShoppingDto>().checked
        val i = family.shopping.indexOfFirst { it.id == path("id") }.takeIf { it >= 0 } ?: fail(404, "ITEM_NOT_FOUND", "Пункт не найден")
        family.shopping[i] = family.shopping[i].copy(checked = checked)
        ok(family.shopping.toList())
    }

    delete("$ME/family/shopping/{id}") {
        val family = inFamily(db, me)
        if (!family.shopping.removeIf { it.id == path("id") }) fail(404, "ITEM_NOT_FOUND", "Пункт не найден")
        ok(family.shopping.toList())
    }

    post("$ME/stamps") {
        val u = me
        val req = body<StampRequestDto>()
        if (req.kind !in STAMP_KINDS) fail(400, "VALIDATION", "Неизвестный значок ${req.kind}")
        val (owner, entry) = stampable(db, u, req.entryId)
        if (owner.id == u.id) fail(400, "OWN_ENTRY", "Свою запись отмечать нельзя")
        entry.stamps[u.id] = req.kind
        noContent()
    }

    delete("$ME/stamps/{entryId}") {
        val u = me
        stampable(db, u, path("entryId")).second.stamps.remove(u.id)
        noContent()
    }
}

internal fun addShopping(db: Db, family: Family, by: User, text: String, source: String) {
    family.shopping += ShoppingItemDto(db.id("s"), text, false, source, by.id, if (source == "CONSULTANT") null else by.name, db.now().toString())
}

/** What the family often ate in the last 30 days and isn't on the list yet, minus everyone's stop lists. */
private fun suggestions(db: Db, family: Family): List<String> {
    val members = family.members.mapNotNull(db::user)
    val stop = members.flatMap { it.allergies + it.intolerances + dislikes(it) }.map { it.lowercase() }
    val listed = family.shopping.filter { !it.checked }.map { it.text.lowercase() }
    return members.flatMap { m ->
        val since = db.today(m).minusDays(30)
        m.entries.values.filter { db.dayOf(m, it) >= since }.flatMap { e -> e.items.map { it.name.trim() } }
    }.groupingBy { it.lowercase() }.eachCount().entries
        .filter { (name, _) -> name !in listed && stop.none { s -> s.isNotBlank() && name.contains(s) } }
        .sortedByDescending { it.value }.take(5).map { it.key.replaceFirstChar(Char::uppercase) }
}

private fun stampable(db: Db, u: User, entryId: String): Pair<User, Entry> {
    val owner = db.users.values.firstOrNull { entryId in it.entries } ?: fail(404, "ENTRY_NOT_FOUND", "Запись не найдена")
    if (!db.related(u, owner)) fail(404, "ENTRY_NOT_FOUND", "Запись не найдена")
    return owner to owner.entries.getValue(entryId)
}

private fun inFamily(db: Db, u: User): Family = db.familyOf(u) ?: fail(404, "NOT_IN_FAMILY", "Ты пока не в семье")

private fun ownFamily(db: Db, u: User): Pair<User, Family> {
    val family = db.familyOf(u) ?: fail(409, "NOT_IN_FAMILY", "Ты не в семье")
    if (family.ownerId != u.id) fail(403, "NOT_OWNER", "Это может только владелец семьи")
    return u to family
}

private fun role(family: Family, id: String) = if (family.ownerId == id) "OWNER" else "MEMBER"

private fun familyName(raw: String): String = raw.trim().take(40).ifEmpty { fail(400, "VALIDATION", "Нужно название семьи") }

private fun newInviteCode(db: Db): String = generateSequence { db.code(6) }.first { c -> db.families.values.none { it.inviteCode == c } }

private fun familyDto(db: Db, u: User, family: Family): FamilyResponseDto {
    val members = family.members.mapNotNull(db::user).map { m ->
        val day = db.today(m)
        val entries = db.entriesOn(m, day)
        val visible = m.id == u.id || m.familyPrivacy.shareCalories
        val kcal = sum(entries.map { it.totals }).caloriesKcal
        val target = db.targets(m)?.caloriesKcal
        Triple(m, entries, FamilyMemberDto(
            userId = m.id, displayName = m.name, role = role(family, m.id), me = m.id == u.id, localDate = day.toString(),
            hasData = entries.isNotEmpty(),
            percentOfTarget = if (visible && target != null && target > 0) (kcal * 100 / target).roundToInt() else null,
            caloriesConsumed = if (visible) kcal.roundToInt() else null,
            caloriesTarget = if (visible) target?.roundToInt() else null,
            mealCount = entries.size,
        )) to (visible && within(kcal, target))
    }
    return FamilyResponseDto(
        id = family.id, name = family.name, inviteCode = family.inviteCode, myRole = role(family, u.id), maxMembers = MAX_FAMILY,
        summary = FamilySummaryDto(
            members = members.size,
            visible = members.count { it.first.third.caloriesConsumed != null },
            logged = members.count { it.first.second.isNotEmpty() },
            withinTarget = members.count { it.second },
        ),
        members = members.map { it.first.third },
    )
}
