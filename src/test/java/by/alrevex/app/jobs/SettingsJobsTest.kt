/*
 * Covers points, premium bought with points, and the settings screens reached from the cover. Each
 * test seeds a user on the shared TestBackend server and signs in through compose.asUser. It then
 * walks one settings path and waits on the backend through compose.waitForBackend until the choice
 * is stored. Several tests return to the day page afterwards to show that a stored setting changes
 * what the labels show or what a gesture does. The day-start test depends on the order of its
 * steps: the meal is seeded at 02:00 before the day start moves to 04:00, and only then is the
 * page refreshed.
 */
package by.alrevex.app.jobs

import android.Manifest
import android.app.Application
import android.app.TimePickerDialog
import android.content.DialogInterface
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import by.alrevex.app.data.network.dto.FamilyPrivacyDto
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Points, premium for points and the settings opened from the cover. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobsTest {
    /**
     * The app reads this same server, so grants and settings read here match what the screen
     * reflects after a refresh.
     */
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun balanceStreakQuestsAndHistoryAsTheBackendCountsThemAndSpendOpensThePaywall() {
        backend.onboarded("ray")
        backend.logMeal("ray", "Творог")
        // The 100 points granted here show later in the history as the "+100" correction.
        backend.grantPoints("ray", 100)
        compose.asUser("ray", signOut = false) {
            compose.openCover()
            compose.tapText("Баллы")
            // The balance on screen must equal what the backend counts, so it is read from the
            // backend, not hard-coded.
            compose.see("${backend.balance("ray")} баллов")
            compose.see("Серия: 1 день")
            compose.scrollTo("Пять дней с записями")
            // One day with a meal counts as 1 out of the five days the quest needs.
            compose.see("1 / 5")
            compose.scrollTo("Хотя бы одна запись за день: 5 дней")
            compose.scrollTo("Достижение: Первая этикетка")
            compose.scrollTo("Корректировка")
            compose.see("+100")
            compose.scrollTo("Потратить на премиум")
            compose.tapText("Потратить на премиум")
            // Spending opens the paywall, which repeats the same backend balance.
            compose.see("На счету ${backend.balance("ray")} баллов")
        }
    }

    @Test
    fun tooFewPointsShowTheReasonThenBuyAWeekAndGiftAFriend() {
        backend.onboarded("uma")
        backend.onboarded("vic")
        backend.befriend("uma", "vic")
        compose.asUser("uma", signOut = false) {
            compose.openCover()
            compose.tapText("Премиум")
            // With no points granted yet, the premium screen shows how many points are missing
            // instead of a purchase.
            compose.see("не хватает 100")
            compose.tapDescription("Назад")
            // The grant lands while the premium screen is closed, so reopening it reads the new
            // balance of 250.
            backend.grantPoints("uma", 250)
            compose.tapText("Премиум")
            compose.see("На счету 250 баллов")
            compose.tapText("Купить")
            compose.tapInDialog("Взять")
            compose.see("Готово: премиум до", substring = true)
            val until = backend.premiumUntil("uma")!!
            // A bought week ends about seven days from now. Duration.toDays truncates, so seven
            // days minus the seconds the test has taken reads as 6, hence the range 6..7.
            assertTrue(Duration.between(Instant.now(), until).toDays() in 6L..7L)
            compose.tapText("Подарить день")
            compose.tapText("7 дн. · 100")
            compose.tapText("vic")
            compose.tapInDialog("Подарить")
            compose.see("Подарок отправлен", substring = true)
            // Gifting 7 days to vic pushes vic's premium more than six days past now.
            assertTrue(backend.premiumUntil("vic")!!.isAfter(Instant.now().plus(Duration.ofDays(6))))
            // Of the 250 points granted, the week and the 100-point gift leave 50 on uma's
            // balance.
            assertEquals(50L, backend.balance("uma"))
        }
    }

    @Test
    fun numbersModeAndLayoutChangeTheLabelsTheNormIsSetAndResetAndTheDayStartMovesTheDay() {
        backend.onboarded("wes")
        // The meal is eaten at 02:00 today. Once the day start moves to 04:00, it belongs to the
        // calendar day before.
        backend.logMeal("wes", "Сырники", kcal = 333.0, at = LocalDate.now().atTime(2, 0))
        compose.asUser("wes", signOut = false) {
            compose.scrollToDescription("Сырники")
            compose.openCover()
            compose.tapText("Подсчёт")
            compose.tapText("Округлённо")
            compose.tapText("Ровно")
            // The settings are compared as text, matching fragments of their JSON form: ROUNDED
            // for "Округлённо" and NEAT for "Ровно".
            compose.waitForBackend("numbers and layout") {
                backend.settings("wes").toString().let { "\"numbers\":\"ROUNDED\"" in it && "\"labelLayout\":\"NEAT\"" in it }
            }
            compose.tapText("ИЗМЕНИТЬ НОРМУ")
            compose.field("Калории в день").performTextInput("2350")
            compose.field("Белки, г (необязательно)").performTextInput("140")
            compose.tapInDialog("Сохранить")
            // The other figures follow from 2350 kcal: 2350 × 0.30 = 705 / 9 ≈ 78 g fat, and 2350
            // × 0.45 = 1057.5 / 4 ≈ 264 g carbs. Protein stays at the 140 typed in.
            compose.waitForBackend("norm set") { backend.manualTargets("wes")?.caloriesKcal == 2350.0 }
            // Empty fat and carbs are laid out from the calories: 30 % / 9 and 45 % / 4.
            assertEquals(listOf(140.0, 78.0, 264.0), backend.manualTargets("wes")!!.let { listOf(it.proteinG, it.fatG, it.carbsG) })
            compose.tapText("ПЕРЕСЧИТАТЬ ПО ФОРМУЛЕ")
            // Recalculating by formula clears the manual targets on the backend entirely.
            compose.waitForBackend("norm reset") { backend.manualTargets("wes") == null }
            compose.see("По формуле (Миффлин — Сан-Жеор)")
            compose.tapText("04:00")
            compose.see("Сутки начинаются в 04:00", substring = true)
            compose.tapDescription("Назад")
            compose.tapText("К дню")
            // The label prints rounded numbers, and neatly: its column heads stand on one line.
            compose.scrollToDescription("Сырники")
            compose.showing("rounded, neat label") {
                // In rounded mode, 333 kcal is printed as "~330". The search stays inside the
                // Сырники label and uses the unmerged tree so the label's inner texts can be
                // found.
                assertEquals(1, compose.onAllNodes(hasText("~330") and hasAnyAncestor(described("Сырники")), useUnmergedTree = true).fetchSemanticsNodes().size)
                val heads = listOf("ккал", "У").map { head ->
                    compose.onAllNodes(hasText(head) and hasAnyAncestor(described("Сырники")), useUnmergedTree = true)
                        .fetchSemanticsNodes().single().boundsInRoot.top
                }
                // The two column heads must share a top edge, to within 0.01 px, for the neat
                // layout.
                assertEquals(heads[0], heads[1], 0.01f)
            }
            // Eaten at 02:00, the meal now belongs to the day before (after a pull to refresh).
            val dayBefore = LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("EEEE, d MMMM", Locale("ru")))
                .replaceFirstChar { it.uppercase() }
            // The page may already show that date, so the test flips back a day only when the
            // heading is not on screen.
            if (compose.onAllNodesWithText(dayBefore).fetchSemanticsNodes().isEmpty()) compose.tapDescription("Предыдущий день")
            compose.see(dayBefore)
            compose.pullToRefresh()
            compose.scrollToDescription("Сырники")
        }
    }

    @Test
    fun aChangedGestureActsOnTheLabelTheStopListIsSavedAndAReminderAdded() {
        backend.onboarded("xan")
        backend.logMeal("xan", "Каша")
        // Notification permission is granted up front so adding a reminder is not stopped by a
        // permission request.
        shadowOf(appContext as Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        compose.asUser("xan", signOut = false) {
            compose.openCover()
            compose.tapText("Правила")
            compose.tapText("Удалить") // «Смахнуть влево»: Удалить → В заготовки
            compose.tapText("В заготовки")
            compose.field("арахис").performTextInput("Арахис")
            compose.field("Арахис").performImeAction()
            // stopList returns a pair whose first part is the list of stopped foods.
            compose.waitForBackend("stop list") { backend.stopList("xan").first == listOf("Арахис") }
            compose.tapText("Добавить напоминание")
            compose.showing("time picker") {
                val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
                // The system time picker is accepted as it opens, which gives the 13:00 checked
                // next.
                picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            }
            compose.see("13:00")
            compose.waitForBackend("reminder") { "13:00" in backend.settings("xan").toString() }
            compose.tapDescription("Назад")
            compose.tapText("К дню")
            compose.scrollToDescription("Каша")
            // With the rule changed, a left swipe files the label as a preset instead of deleting
            // it, so the entry count stays at 1.
            compose.onAllNodes(described("Каша")).onFirst().performTouchInput { swipeLeft() }
            compose.waitForBackend("preset by swipe") { backend.presets("xan") == listOf("Каша") }
            assertEquals(1, backend.entryCount("xan"))
        }
    }

    @Test
    fun bookmarkColourAndFamilyVisibilitySavedAndTheFridgeOpens() {
        backend.onboarded("yul")
        compose.asUser("yul", signOut = false) {
            compose.openCover()
            compose.tapText("Семья")
            compose.tapDescription("Цвет закладки 3")
            // The third swatch is stored as index 2.
            compose.waitForBackend("bookmark") { backend.bookmarkColor("yul") == 2 }
            compose.tapText("Ничего")
            // "Ничего" turns off both dishes and calories for the family.
            compose.waitForBackend("family visibility") { backend.familyPrivacy("yul") == FamilyPrivacyDto(shareDishes = false, shareCalories = false) }
            compose.tapText("Открыть холодильник")
            compose.see("СОЗДАТЬ СЕМЬЮ")
        }
    }

    @Test
    fun aPresetPrintedIntoTodayAppearsOnTheDayPageAndIsDeleted() {
        backend.onboarded("zoe")
        backend.addPreset("zoe", "Овсянка с бананом")
        compose.asUser("zoe", signOut = false) {
            compose.openCover()
            compose.tapText("Наборы")
            compose.see("ОВСЯНКА С БАНАНОМ")
            compose.tapText("Напечатать")
            // Printing the preset adds it as today's only meal. Deleting the preset afterwards
            // leaves that meal on the day page.
            compose.waitForBackend("printed") { backend.mealsToday("zoe") == listOf("Овсянка с бананом") }
            compose.tapText("Удалить")
            compose.see("Заготовок пока нет")
            assertEquals(emptyList<String>(), backend.presets("zoe"))
            compose.tapDescription("Назад")
            compose.tapText("К дню")
            compose.scrollToDescription("Овсянка с бананом")
        }
    }
}
