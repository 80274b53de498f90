/*
 * Drives the notebook's cover and its neighbouring screens on the phone layout. It covers Telegram
 * linking, the consultant chat, weekly and monthly stats, name and colour changes, logout and
 * account deletion, and the cover's lock while a save is pending. Each test signs in its own user,
 * so backend state set for one does not reach another.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notebook's cover and its other tabs, stats and the consultant. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NOTEBOOK_PHONE)
class CoverJobsTest : NotebookJobHelpers() {

    @Test
    fun aBadTelegramCodeShowsItsReasonAndAGoodOneLinks() {
        compose.launchSignedIn("kira")
        openCover()
        tap("Telegram", scroll = true)
        // A code the backend never issued, so linking is refused with its reason.
        field("Код из бота").performTextInput("000000")
        tap("Привязать")
        see("Код не подошёл", substring = true)

        field("Код из бота").typeOver(backend.issueTelegramCode())
        tap("Привязать")
        see("Telegram привязан.")
        assertEquals(true, backend.telegramLinked("kira"))
    }

    @Test
    fun theConsultantAnswersAnActionCardChangesTheShoppingListAndTheChatIsCleared() {
        // Set up before launch, so the premium and family already exist when the app signs in.
        backend.onboarded("lena")
        backend.grantPremium("lena", 7)
        backend.family("lena", "Семья")
        compose.launchSignedIn("lena")
        tap("Консультант")
        see("Спроси, что приготовить", substring = true)
        compose.onNode(hasSetTextAction()).performTextInput("Купи кефир")
        tap("Отправить")
        see("Сегодня: 0 из 2060 ккал", substring = true)
        tap("Применить")
        see("✓ Добавил в список покупок: кефир")
        // Kefir is the list's single item, with false as its flag.
        assertEquals(listOf("кефир" to false), backend.shopping("lena"))
        // Once the chat is longer than the screen, each new question and its reply still come into view.
        for (food in listOf("хлеб", "сыр", "творог", "яблоки")) {
            compose.onNode(hasSetTextAction()).performTextInput("Купи $food")
            tap("Отправить")
            text("станет: $food").assertIsDisplayed()
            text("Купи $food").assertIsDisplayed()
        }

        tap("Очистить")
        see("Очистить переписку?")
        // Both the toolbar and the confirm dialog show Очистить, so only the dialog's node is
        // tapped.
        compose.onNode(hasText("Очистить") and hasAnyAncestor(isDialog())).performClick()
        see("Спроси, что приготовить", substring = true)
    }

    @Test
    fun aWeekWithEntriesShowsItsBarsAndSummaryAndAMonthReloads() {
        backend.onboarded("mila")
        backend.addMeal("mila", "гречка", 200.0)
        backend.addMeal("mila", "курица", 150.0)
        // Two entries today and one two days ago make 2 of 7 days with entries.
        backend.addMeal("mila", "яблоко", 180.0, daysAgo = 2)
        compose.launchSignedIn("mila")
        tap("Итоги")
        tap("Неделя")
        see("2 из 7")
        // Today's bar is the last of the chart under its heading (40 px of axis, then 7 slots).
        text("КАЛОРИИ ПО ДНЯМ").performTouchInput { click(Offset(40f + 288f * 13 / 14, height + 108f)) }
        see("2 записи", substring = true)

        tap("Месяц")
        // The same two days now count out of 30.
        see("2 из 30")
    }

    @Test
    fun theCoverSavesNameAndColourLogsOutAndDeletesTheAccount() {
        compose.launchSignedIn("nina")
        openCover()
        tap("Изменить имя")
        typeInDialogAndTap("Нина Петровна", "Сохранить")
        see("Нина Петровна")
        assertEquals("Нина Петровна", backend.displayName("nina"))
        described("Закладка 3").performScrollTo().performClick()
        // The third bookmark is stored as colour 2.
        await { backend.bookmarkColor("nina") == 2 }

        tap("Выйти из аккаунта", scroll = true)
        tap("Выйти")
        see("Войти через Google")

        tap("Войти через Google")
        openCover()
        tap("Удалить аккаунт", scroll = true)
        tap("Удалить навсегда")
        see("Войти через Google")
        assertNull(backend.userId("nina"))
    }

    @Test
    fun theCoverLocksWhileAChangeIsSavedAndTakesTheNextOneAfterIt() {
        compose.launchSignedIn("olga")
        openCover()
        // Waits for the loaded profile, with Женщина selected, before changing it.
        await { compose.onAllNodes(hasText("Женщина") and isSelected()).fetchSemanticsNodes().isNotEmpty() }
        synchronized(backend.db) { // the backend holds the answer until the block ends
            tap("Мужчина", scroll = true)
            // While the sex change is held, the cover's other controls are disabled.
            text("Похудеть").assertIsNotEnabled()
            described("Корешок 3").assertIsNotEnabled()
            text("Изменить имя").assertIsNotEnabled()
            text("Удалить аккаунт").assertIsNotEnabled()
        }
        tap("Похудеть")
        // Both changes must reach the backend, proving the tap after the lock was taken rather
        // than dropped.
        await { synchronized(backend.db) { backend.db.userByKey("olga")!!.let { it.sex == "MALE" && it.goal == "LOSE" } } }
    }
}
