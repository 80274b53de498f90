package by.alrevex.app.jobs

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.swipe
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A phone screen with room for a day page of labels (Robolectric's default is 320×470 dp). */
const val NOTEBOOK_PHONE = "w360dp-h800dp"

/** What the notebook job tests share: the backend, the Compose rule and a user's moves on screen. */
abstract class NotebookJobHelpers {
    protected val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Waits until [condition] holds, letting the app's main thread run meanwhile (a condition that
     * reads only the backend would not); on a timeout prints the screen into the test's output first.
     */
    protected fun await(timeoutMs: Long = 10_000, condition: () -> Boolean) =
        try {
            compose.waitUntil(timeoutMs) { compose.waitForIdle(); condition() }
        } catch (e: Throwable) {
            dumpScreen()
            throw e
        }

    /** Waits until a node shows [text] (a part of its text where [substring]). */
    protected fun see(text: String, substring: Boolean = false) =
        await { compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

    /** Waits until no node shows [text]. */
    protected fun gone(text: String, substring: Boolean = false) =
        await { compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isEmpty() }

    /** The first node showing [text], once there is one. */
    protected fun text(text: String, substring: Boolean = false): SemanticsNodeInteraction {
        see(text, substring)
        return compose.onAllNodesWithText(text, substring = substring).onFirst()
    }

    /** Taps the first node showing [text], once it can be used, scrolled into view first when [scroll]. */
    protected fun tap(text: String, scroll: Boolean = false, substring: Boolean = false) {
        await {
            compose.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes()
                .firstOrNull()?.config?.contains(SemanticsProperties.Disabled) == false
        }
        text(text, substring).apply { if (scroll) performScrollTo() }.performClick()
    }

    /** The first node (a label, a button) described with [part] in its description. */
    protected fun described(part: String): SemanticsNodeInteraction {
        await { compose.onAllNodesWithContentDescription(part, substring = true).fetchSemanticsNodes().isNotEmpty() }
        return compose.onAllNodesWithContentDescription(part, substring = true).onFirst()
    }

    /** Replaces what a text field holds by typing [text] into it, as a user clears and types. */
    protected fun SemanticsNodeInteraction.typeOver(text: String): SemanticsNodeInteraction =
        apply { performTextClearance(); performTextInput(text) }

    /** The text field labelled [label]. */
    protected fun field(label: String): SemanticsNodeInteraction {
        see(label)
        return compose.onNode(hasSetTextAction() and hasText(label))
    }

    /** Swipes the node from its centre by [dx] (a note or label may be drawn tilted inside its bounds). */
    protected fun SemanticsNodeInteraction.swipeFromCentre(dx: Float) =
        performTouchInput { swipe(center, center + Offset(dx, 0f), 200) }

    /** Pulls the label showing [dishLine] down in the label editor, which sticks (accepts) it. */
    protected fun pullLabelDown(dishLine: String) {
        text(dishLine).performTouchInput { swipe(center, center + Offset(0f, 400f), 300) }
    }

    /**
     * Types [text] into the text field of the open dialog and taps its [button]. Under Robolectric a
     * text field in a dialog window keeps that window asking for frames, so Compose never gets idle
     * and the test rule's actions (which wait for idle) stall; this goes through the dialog's own
     * semantics actions instead, as an accessibility service would, and runs the main looper by hand
     * until the dialog has closed.
     */
    protected fun typeInDialogAndTap(text: String, button: String) {
        fun runFrames(until: () -> Boolean) {
            for (i in 0 until 100) {
                if (until()) return
                compose.mainClock.advanceTimeByFrame()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            }
            error("the dialog did not come or go")
        }
        runFrames { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        fun composeRoot(v: View): RootForTest? = v as? RootForTest
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeRoot(g.getChildAt(it)) } }
        fun nodes(): List<SemanticsNode> {
            val root = composeRoot(dialog.window!!.decorView)!!.semanticsOwner.unmergedRootSemanticsNode
            return generateSequence(listOf(root)) { level -> level.flatMap { it.children }.ifEmpty { null } }.flatten().toList()
        }
        fun SemanticsNode.shows(t: String) = config.getOrNull(SemanticsProperties.Text)?.any { it.text == t } == true
        nodes().first { SemanticsActions.SetText in it.config }.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        runFrames { nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == text } }
        nodes().first { n -> SemanticsActions.OnClick in n.config && (n.shows(button) || n.children.any { it.shows(button) }) }
            .config[SemanticsActions.OnClick].action!!()
        runFrames { !dialog.isShowing }
    }

    /** Opens the cover (profile and settings) from the day page. */
    protected fun openCover() {
        described("Профиль и настройки").performClick()
        see("Обложка")
    }

    /** Prints the screen into the test's output, for finding one's way while writing a test. */
    protected fun dumpScreen() = println(compose.onAllNodes(isRoot()).printToString(maxDepth = 60))
}
