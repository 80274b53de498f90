/*
 * Covers the family fridge and family management from each member's own phone. Each test seeds
 * users and family state straight into the shared TestBackend server, then drives the UI as one
 * user at a time through compose.asUser blocks. After each gesture it waits on the backend through
 * compose.waitForBackend, so every screen action is matched to the data it should store. Later
 * blocks rely on what earlier blocks left on the server, so the blocks within a test must run in
 * order.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The family fridge and managing the family: members on their own phones. */
@RunWith(RobolectricTestRunner::class)
class FamilyJobsTest {
    /**
     * This is the same server object the app under test talks to, so seeding it and reading it
     * back both act on what the app sees.
     */
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun membersSheetsAndTheShoppingListAddTickDeleteClearAndSuggestWithPremium() {
        listOf("nia", "oli").forEach(backend::onboarded)
        // nia heads a family named "Дом" with oli as a member. The meal oli logs next is what
        // nia's fridge shows under oli's sheet.
        backend.family("nia", "Дом", "oli")
        backend.logMeal("oli", "Омлет")
        compose.asUser("nia", signOut = false) {
            compose.tapDescription("Холодильник семьи")
            compose.see("nia · я")
            compose.see("ОМЛЕТ")
            // Before premium, the shopping list shows the upsell line instead of the suggest
            // action.
            compose.see("Подсказки консультанта — в премиуме.")
            // The empty field is found by its placeholder. Once typed into, it is found again by
            // the text it holds to send the IME action.
            compose.field("дописать").performTextInput("Молоко")
            compose.field("Молоко").performImeAction()
            compose.see("Молоко")
            compose.field("дописать").performTextInput("Хлеб")
            compose.field("Хлеб").performImeAction()
            // Items are kept in the order they were added, and both start unticked.
            compose.waitForBackend("added") { backend.shopping("nia") == listOf("Молоко" to false, "Хлеб" to false) }
            // The first toggle on screen is Молоко, so only that item becomes ticked.
            compose.onAllNodes(isToggleable()).onFirst().performClick()
            compose.waitForBackend("ticked") { backend.shopping("nia") == listOf("Молоко" to true, "Хлеб" to false) }
            compose.tapDescription("Убрать «Хлеб»")
            compose.waitForBackend("deleted") { backend.shopping("nia") == listOf("Молоко" to true) }
            compose.tapText("Убрать купленное")
            // Хлеб was already deleted, so clearing the one ticked item leaves the list empty.
            compose.waitForBackend("cleared") { backend.shopping("nia").isEmpty() }
            backend.grantPremium("nia", 7)
            // The premium granted on the backend is picked up only after a refresh. Without it,
            // the suggest button would not appear.
            compose.pullToRefresh()
            compose.tapText("Подсказать")
            // The suggestion adds the dish that oli logged and that shows on the fridge, unticked.
            compose.waitForBackend("suggested") { backend.shopping("nia") == listOf("Омлет" to false) }
            compose.see("Омлет")
        }
    }

    @Test
    fun createRenameNewCodeJoinByCodeRemoveAMemberAndLeave() {
        listOf("pat", "quin").forEach(backend::onboarded)
        compose.asUser("pat") {
            compose.tapDescription("Холодильник семьи")
            compose.field("Название семьи").performTextInput("Дом")
            compose.tapText("Создать")
            // familyOf returns a triple read here as name, invite code and member list. A new
            // family's only member is its creator.
            compose.waitForBackend("created") { backend.familyOf("pat")?.third == listOf("pat") }
            // The first code is kept so the test can check that "Новый код" really replaces it.
            val first = backend.familyOf("pat")!!.second
            compose.see(first)
            compose.tapText("Переименовать")
            compose.field("Дом").performTextReplacement("Наш дом")
            compose.tapText("Сохранить")
            compose.waitForBackend("renamed") { backend.familyOf("pat")?.first == "Наш дом" }
            compose.see("Наш дом")
            compose.tapText("Новый код")
            compose.waitForBackend("new code") { backend.familyOf("pat")?.second != first }
            compose.see(backend.familyOf("pat")!!.second)
        }
        compose.asUser("quin") {
            compose.tapDescription("Холодильник семьи")
            // The code is entered in lowercase, so joining must accept it regardless of letter
            // case.
            compose.field("Код приглашения").performTextInput(backend.familyOf("pat")!!.second.lowercase())
            compose.tapText("Вступить")
            compose.see("Наш дом")
            assertEquals(listOf("pat", "quin"), backend.familyOf("pat")!!.third)
        }
        compose.asUser("pat", signOut = false) {
            compose.tapDescription("Холодильник семьи")
            compose.see("quin")
            compose.tapDescription("Семья")
            compose.tapText("Исключить")
            compose.tapInDialog("Исключить")
            compose.waitForBackend("removed") { backend.familyOf("pat")?.third == listOf("pat") }
            // After being removed, quin belongs to no family at all.
            assertNull(backend.familyOf("quin"))
            compose.await("quin off the list") { compose.onAllNodesWithText("quin").fetchSemanticsNodes().isEmpty() }
            compose.tapText("Выйти из семьи")
            // Leaving as the last member ends with no family for pat, and the screen falls back to
            // the create form.
            compose.waitForBackend("left") { backend.familyOf("pat") == null }
            compose.see("СОЗДАТЬ СЕМЬЮ")
        }
    }
}
