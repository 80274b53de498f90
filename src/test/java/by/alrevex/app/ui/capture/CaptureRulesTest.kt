/*
 * Checks LabelForm arithmetic and parsing directly on a two-item lunch fixture. It then runs
 * CaptureFlowViewModel with the real repositories from a DataGraph against a fresh BackendStandIn.
 * Each view-model test signs in, prints a text, waits for recognition to settle, and then follows
 * the stage it lands on. The backend's outage setting is turned on to reach the error and queued
 * paths.
 */
package by.alrevex.app.ui.capture

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.data.DataGraph
import by.alrevex.app.data.DataGraph.Companion.settle
import by.alrevex.app.domain.diary.DiaryResult
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.food.Confidence
import by.alrevex.app.domain.food.PrintedLabel
import by.alrevex.app.domain.food.RecognitionError
import by.alrevex.app.domain.food.RecognizedItem
import by.alrevex.app.domain.settings.logicalToday
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/** The rules capture rests on, through LabelForm, LabelEditKey and CaptureFlowViewModel. */
@RunWith(RobolectricTestRunner::class)
class CaptureRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Each test instance starts its own server. The graph is pointed at that server's URL, and the
     * server is stopped in stop after each test.
     */
    private val backend = BackendStandIn().start()
    private val graph = DataGraph(context, backend.baseUrl)

    @After
    fun stop() = backend.stop()

    // ── LabelForm ────────────────────────────────────────────────────────────

    /** Buckwheat 50 g / 100 kcal and chicken 150 g / 300 kcal, 200 g in all, as a printed label gives it. */
    private val lunch = LabelForm.from(
        PrintedLabel(
            dish = "Обед", massGrams = 200.0, massApprox = false, note = null, confidence = Confidence.HIGH,
            items = listOf(
                RecognizedItem("Гречка", 50.0, Macros(100.0, 2.0, 1.0, 10.0), Confidence.HIGH),
                RecognizedItem("Курица", 150.0, Macros(300.0, 6.0, 3.0, 0.0), Confidence.HIGH),
            ),
            totals = Macros(400.0, 8.0, 4.0, 10.0), inputSource = "TEXT",
        ),
    )

    @Test
    fun aMacroEditedByHandIsSharedOutAndScalesNothingElse() {
        // The 600 kcal typed for the total is shared out in the ratio of the items' existing kcal,
        // 100:300, which gives 150 and 450. Grams, mass and the other macros stay as they were.
        val form = lunch.withMacroText(MacroField.KCAL, "600")
        assertEquals(listOf(150.0, 450.0), form.items.map { it.macros.caloriesKcal })
        assertEquals(listOf(50.0, 150.0), form.items.map { it.grams })
        // Both sides have kcal zeroed, so this compares every other macro field unchanged.
        assertEquals(lunch.items.map { it.macros.copy(caloriesKcal = 0.0) }, form.items.map { it.macros.copy(caloriesKcal = 0.0) })
        assertEquals(200.0, form.mass)
        assertEquals(listOf("600", "200", "8"), listOf(form.kcalText, form.massText, form.proteinText))
    }

    @Test
    fun theMassEditedRescalesTheItemsAndItemGramsSumBackToTheMass() {
        // Going from 200 to 300 g scales everything by 1.5: grams become 75 and 225, and kcal
        // become 150 and 450.
        val scaled = lunch.withMassText("300")
        assertEquals(listOf(75.0, 225.0), scaled.items.map { it.grams })
        assertEquals(listOf(150.0, 450.0), scaled.items.map { it.macros.caloriesKcal })
        assertEquals(listOf("75", "225", "600"), scaled.itemGramsTexts + scaled.kcalText)

        // Item 0 goes from 75 to 125 g at 2 kcal per gram, which gives 250 kcal. The mass becomes
        // 125 + 225 = 350 and the total kcal 250 + 450 = 700.
        val oneItem = scaled.withItemGramsText(0, "125")
        assertEquals(250.0, oneItem.items[0].macros.caloriesKcal, 1e-9)
        assertEquals(350.0, oneItem.mass)
        assertEquals(listOf("350", "700"), listOf(oneItem.massText, oneItem.kcalText))
    }

    @Test
    fun numbersAreReadWithADecimalCommaOrPoint() {
        // "1,5" and "1.5" parse to the same value, and they produce equal forms.
        assertEquals(1.5, lunch.withMassText("1,5").mass)
        assertEquals(lunch.withMassText("1.5"), lunch.withMassText("1,5"))
        assertEquals(1.5, lunch.withMacroText(MacroField.FAT, "1,5").totals.fatG, 1e-9)
        // A second separator is refused: the keystroke leaves the form as it was.
        assertEquals(lunch, lunch.withMassText("1,5."))
    }

    // ── CaptureFlowViewModel with the real repositories against the backend stand-in ──

    private fun viewModel(): CaptureFlowViewModel {
        // The graph is signed in before the model is created, so the model works as anna.
        graph.signIn("anna")
        return graph.captureModel()
    }

    /** The stage once the print under way has an answer. */
    private fun CaptureFlowViewModel.settled(): CaptureStage =
        settle("the print's answer") { stage.value.takeUnless { it is CaptureStage.Printing && it.printed == null } }

    /**
     * Order matters: toCompose opens the text entry first, setText fills it, and print submits it.
     */
    private fun CaptureFlowViewModel.print(text: String) {
        toCompose()
        setText(text)
        print()
    }

    @Test
    fun theStageFollowsWhatRecognitionAnswers() {
        val vm = viewModel()

        // Named amounts give two items, and the editor's mass is their sum, 200 + 150 = 350.
        vm.print("гречка 200 г, курица 150 г")
        val printing = vm.settled() as CaptureStage.Printing
        // onPrinted turns the settled Printing stage into an Editor whose form keeps the print's
        // id as its clientEntryId.
        vm.onPrinted()
        val editor = vm.stage.value as CaptureStage.Editor
        assertEquals(printing.id, editor.form.clientEntryId)
        assertEquals(listOf("Гречка", "Курица"), editor.form.items.map { it.name })
        assertEquals(350.0, editor.form.mass)

        // With no amount given, recognition asks a question with three gram options instead.
        // Answering 200 g leads to a print of that mass.
        vm.print("гречка")
        val clarify = vm.settled() as CaptureStage.Clarify
        assertEquals(listOf("100 г", "200 г", "300 г"), clarify.options)
        vm.answer(clarify.question, "200 г")
        assertEquals(200.0, (vm.settled() as CaptureStage.Printing).printed!!.massGrams)

        // A text that is not food ends in NotFood rather than Printing.
        vm.print("камни")
        assertTrue(vm.settled() is CaptureStage.NotFood)

        // While the backend reports an outage, retry ends in Jam with AiUnavailable.
        backend.outageRetryAfterSeconds = 30
        vm.retry()
        assertEquals(CaptureStage.Jam(RecognitionError.AiUnavailable), vm.settled())
    }

    /** A printed lunch, opened in the editor and with the buckwheat's grams edited by hand. */
    private fun CaptureFlowViewModel.editedLunch(): LabelForm {
        // The buckwheat goes from 200 to 100 g, so the form's mass becomes 100 + 150 = 250.
        print("гречка 200 г, курица 150 г")
        settled()
        onPrinted()
        edit { it.withItemGramsText(0, "100") }
        return (stage.value as CaptureStage.Editor).form
    }

    @Test
    fun anAcceptedLabelIsSavedAndReopensThroughItsEditKeyAsTheSameForm() {
        val vm = viewModel()
        val form = vm.editedLunch()
        // accept returns true, and the test then waits for the Stuck stage before it reads the
        // diary.
        assertTrue(vm.accept())
        settle("the stuck label") { vm.stage.value as? CaptureStage.Stuck }
        // The diary must hold exactly one entry, and that entry carries the form's client id as a
        // string.
        val entry = (runBlocking { graph.diary.diary(null) } as DiaryResult.Success).diary.entries.single()
        assertEquals(form.clientEntryId.toString(), entry.clientEntryId)

        // The key travels serialized on the navigation stack, then becomes the editor's form.
        val key = LabelEditKey.of(entry, time = "12:00", number = "0001")
        // The key is written to JSON and read back, as it would be on the navigation stack, before
        // toForm rebuilds the form.
        val reopened = Json.decodeFromString(LabelEditKey.serializer(), Json.encodeToString(LabelEditKey.serializer(), key)).toForm()
        assertEquals(form.clientEntryId, reopened.clientEntryId)
        assertEquals(entry.id, reopened.entryId)
        assertEquals(form.dish, reopened.dish)
        assertEquals(form.items, reopened.items)
        // The reopened mass is the edited 250, not the printed 350.
        assertEquals(250.0, reopened.mass)
    }

    @Test
    fun aLabelAcceptedInAnOutageWaitsOnTheLogicalDayWithItsItems() {
        // The test waits until the settings report loaded, so setDayStart acts on loaded settings.
        runBlocking { graph.settings.loaded.first { it } }
        // The day starts at 23:59, so until then the logical day is yesterday.
        graph.settings.setDayStart(23 * 60 + 59)
        val day = graph.settings.settings.value.logicalToday()
        val vm = viewModel()
        val form = vm.editedLunch()

        // With the outage on, accept still succeeds but the label stays unsent. The outage is then
        // cleared, yet the entry read back is still marked pending.
        backend.outageRetryAfterSeconds = 30
        assertTrue(vm.accept())
        settle("the stuck label") { vm.stage.value as? CaptureStage.Stuck }
        backend.outageRetryAfterSeconds = null
        // Not on the server yet: the day page shows the queued label by the draft's day.
        val entry = (runBlocking { graph.diary.diary(day) } as DiaryResult.Success).diary.entries.single()
        assertTrue(entry.pending)
        assertEquals(form.items.map { it.name to it.grams }, entry.items.map { it.name to it.grams })
        // The queued entry keeps the edited items and totals, not the ones first printed.
        assertEquals(form.totals, entry.totals)
    }
}
