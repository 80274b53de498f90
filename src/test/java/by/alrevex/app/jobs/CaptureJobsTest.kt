/*
 * Drives typed-meal capture on the notebook phone layout through NotebookJobHelpers' steps. One
 * test prints a typed meal, renames it, sticks the label and checks that the backend lists it. The
 * other covers the screen's answers: a question for a bare food, a refusal for non-food text and
 * the premium offer for a thorough print.
 */
package by.alrevex.app.jobs

import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Recording a meal from the + on the day page by typing what was eaten. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = NOTEBOOK_PHONE)
class CaptureJobsTest : NotebookJobHelpers() {

    @Test
    fun aTypedMealIsPrintedEditedAndStuckOntoTodaysPageAndAnEmptyTextCannotBePrinted() {
        compose.launchSignedIn("ivan")
        described("Записать еду").performClick()
        see("Что съел?")
        // With no text typed, printing is disabled.
        text("Печатать").assertIsNotEnabled()

        compose.onNode(hasSetTextAction()).performTextInput("гречка 200 г, курица 150 г")
        tap("Печатать")
        see("Потяни этикетку вниз, чтобы приклеить")
        // Renaming the dish changes the label title, so the pull uses the uppercased new name.
        field("Блюдо").typeOver("Обед с курицей")
        pullLabelDown("ОБЕД С КУРИЦЕЙ")
        see("Приклеено")
        tap("Готово")

        described("Обед с курицей")
        // The backend holds the meal under the edited name, not the typed text.
        await { backend.mealsToday("ivan") == listOf("Обед с курицей") }
    }

    @Test
    fun aShortTextGetsTheQuestionANonFoodTextIsRefusedAndAThoroughPrintAsksForPremium() {
        compose.launchSignedIn("jana")
        described("Записать еду").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("гречка")
        tap("Печатать")
        // A food with no amount makes the screen ask; picking 300 г sets the label's net mass to
        // 300.
        see("Сколько было: гречка?")
        tap("300 г")
        see("Потяни этикетку вниз, чтобы приклеить")
        see("масса нетто 300", substring = true)

        // Back returns to the text field, and typeOver replaces the earlier text.
        described("Назад").performClick()
        compose.onNode(hasSetTextAction()).typeOver("стол и стул")
        tap("Печатать")
        see("Кажется, это не еда")
        tap("Опишу словами")

        // The only toggleable node is the thorough mode; without premium it leads to the offer.
        compose.onNode(isToggleable()).performClick()
        see("ЗА БАЛЛЫ")
    }
}
