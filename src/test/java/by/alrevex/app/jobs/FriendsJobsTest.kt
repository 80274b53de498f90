/*
 * Covers the friends shelf, blocking, friend privacy and reading a friend's notebook, with each
 * user on their own phone. Each test seeds users, friendships and meals on the shared TestBackend
 * server. It then switches between users with compose.asUser and checks the screen alongside what
 * the backend stores. In the first test, requests and acceptances pass between users through the
 * server, so its blocks depend on running in order.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The friends shelf, friend privacy and the peer notebook: two users, each on their own phone. */
@RunWith(RobolectricTestRunner::class)
class FriendsJobsTest {
    /**
     * This is the server the app reads, so meals logged here show on the shelves after the next
     * sign-in.
     */
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun addByCodeTheyAcceptBothShelvesShowTheFriendAndFeedThenRemove() {
        backend.onboarded("gus")
        compose.asUser("fay") {
            compose.tapDescription("Полка друзей")
            compose.see("Полка пока пустая", substring = true)
            compose.tapDescription("Добавить друга")
            compose.see(backend.friendCode("fay"))
            // A code with no matching user must give the error line, not a request.
            compose.field("Код друга").performTextInput("ZZZZ9999")
            compose.tapText("Отправить")
            compose.see("Такого кода нет. Проверь ввод")
            compose.field("Код друга").performTextClearance()
            // The field is cleared first so the real code is not appended to the wrong one. The
            // code is entered in lowercase.
            compose.field("Код друга").performTextInput(backend.friendCode("gus").lowercase())
            compose.tapText("Отправить")
            compose.see("gus — заявка отправлена")
        }
        // fay's meal is logged before gus accepts, so it counts on gus's shelf once they are
        // friends.
        backend.logMeal("fay", "Борщ")
        compose.asUser("gus") {
            compose.tapDescription("Полка друзей")
            compose.see("fay хочет поставить", substring = true)
            compose.tapText("Принять")
            compose.seeDescription("Блокнот: fay")
            // "1×" is the count of fay's one logged meal, and "2×" later is gus's two.
            compose.see("1×")
            assertEquals(listOf("fay"), backend.friends("gus"))
        }
        backend.logMeal("gus", "Каша")
        backend.logMeal("gus", "Суп")
        compose.asUser("fay", signOut = false) {
            compose.tapDescription("Полка друзей")
            compose.seeDescription("Блокнот: gus")
            compose.see("2×")
            // A long press on a friend's notebook opens its menu. Removing the friend there
            // empties the shelf and the backend list.
            compose.longPressDescription("Блокнот: gus")
            compose.tapText("Убрать с полки")
            compose.see("Полка пока пустая", substring = true)
            assertEquals(emptyList<String>(), backend.friends("fay"))
        }
    }

    @Test
    fun blockFromTheShelfToggleSavedAndUnblockFromTheBlockedList() {
        backend.onboarded("ivy")
        backend.onboarded("jon")
        backend.befriend("ivy", "jon")
        compose.asUser("ivy", signOut = false) {
            compose.tapDescription("Полка друзей")
            compose.longPressDescription("Блокнот: jon")
            compose.tapText("Заблокировать друга")
            compose.tapText("Удалить и заблокировать")
            // Blocking both removes the friend and adds them to the blocked list, as the next
            // assertion checks.
            compose.waitForBackend("jon blocked") { backend.blocked("ivy") == listOf("jon") }
            assertEquals(emptyList<String>(), backend.friends("ivy"))
            compose.tapDescription("Кого вы добавили и кто вас заблокировал")
            compose.see("Блюда")
            // On the privacy screen, the fourth toggle (index 3) is the one that turns on sharing
            // dishes with friends, as the wait below confirms.
            compose.onAllNodes(isToggleable())[3].performClick()
            compose.waitForBackend("dishes shared") { backend.friendPrivacy("ivy").shareDishes == true }
            compose.see("jon")
            compose.tapText("Разблокировать")
            // Unblocking jon leaves the blocked list empty on screen and on the backend.
            compose.see("Никого нет")
            assertEquals(emptyList<String>(), backend.blocked("ivy"))
        }
    }

    @Test
    fun aFriendsDayReadOnlyAsTheirPrivacyAllowsFlipDaysAndStampALabel() {
        // max keeps dishes private while lou shares them, so the same reader sees two different
        // views of a friend's day.
        listOf("kim", "lou", "max").forEach(backend::onboarded)
        backend.befriend("kim", "lou")
        backend.befriend("kim", "max")
        backend.logMeal("max", "Пицца")
        // logMeal returns the entry's id, which is needed later to read the stamps on that entry.
        val plov = backend.logMeal("lou", "Плов", kcal = 450.0)
        backend.shareDishesWithFriends("lou")
        compose.asUser("kim", signOut = false) {
            compose.tapDescription("Полка друзей")
            compose.tapDescription("Блокнот: max")
            // When dishes are hidden, only the day's entry count is shown: max logged one meal, so
            // the count is 1.
            compose.see("Блюда этот человек держит при себе. Записей за день: 1.")
            compose.tapDescription("Назад")
            compose.tapDescription("Блокнот: lou")
            compose.see("только просмотр", substring = true)
            compose.seeDescription("Плов")
            // The previous day holds nothing, and flipping forward returns to the day with Плов.
            compose.tapDescription("предыдущий день")
            compose.see("На этой странице пусто.")
            compose.tapDescription("следующий день")
            compose.tapDescription("Плов")
            compose.tapText("ВКУСНО")
            // The stamp is stored under the reader's name, and the label "ВКУСНО" is saved as
            // YUMMY.
            compose.waitForBackend("stamp") { backend.stamps("lou", plov) == mapOf("kim" to "YUMMY") }
        }
    }
}
