package by.alrevex.app.jobs

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.printToString
import org.robolectric.shadows.ShadowToast

/** Prints every window of the app's screen (dialogs and menus are windows of their own). */
fun ComposeTestRule.dump(tag: String) =
    println("===== $tag (latest toast: ${ShadowToast.getTextOfLatestToast()})\n" + onAllNodes(isRoot()).printToString(maxDepth = 60))

/** Runs [check]; when it fails, prints the screen first, so the log shows what the user saw. */
fun <T> ComposeTestRule.showing(tag: String, check: () -> T): T =
    try { check() } catch (e: Throwable) { dump(tag); throw e }

/** Scrolls to a node (where it sits in a scrolling list) and taps it. */
fun SemanticsNodeInteraction.scrollAndClick() {
    runCatching { performScrollTo() }
    performClick()
}

/** Taps the first node that shows [text], once it is there. */
fun ComposeTestRule.tapText(text: String, substring: Boolean = false) = showing("tap $text") {
    see(text, substring)
    onAllNodesWithText(text, substring = substring).onFirst().scrollAndClick()
    waitForIdle()
}

/** Taps the first node whose description starts with [description], once it is there. */
fun ComposeTestRule.tapDescription(description: String) = showing("tap $description") {
    seeDescription(description)
    onAllNodes(described(description)).onFirst().scrollAndClick()
    waitForIdle()
}

/** The text field that shows [labelOrText] (its label, placeholder or current text). */
fun ComposeTestRule.field(labelOrText: String): SemanticsNodeInteraction = showing("field $labelOrText") {
    await("field $labelOrText") { onAllNodes(hasSetTextAction() and hasText(labelOrText, substring = true)).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(hasSetTextAction() and hasText(labelOrText, substring = true)).onFirst()
}

/**
 * Waits until [condition] holds, letting the app's main thread and the backend work meanwhile; prints the
 * screen when it never does.
 */
fun ComposeTestRule.await(tag: String, timeoutMs: Long = 10_000, condition: () -> Boolean) = showing(tag) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        waitForIdle()
        if (condition()) break
        if (System.currentTimeMillis() > end) throw AssertionError("still not so: $tag")
        Thread.sleep(50)
    }
}

/** Waits until [condition] holds at the backend. */
fun ComposeTestRule.waitForBackend(tag: String, condition: () -> Boolean) = await("at the backend: $tag", condition = condition)

/** Waits until a node shows [text]; prints the screen when none does. */
fun ComposeTestRule.see(text: String, substring: Boolean = false) =
    await("see $text") { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

/** Waits until a node's description starts with [description]; prints the screen when none does. */
fun ComposeTestRule.seeDescription(description: String) =
    await("see $description") { onAllNodes(described(description)).fetchSemanticsNodes().isNotEmpty() }

/** A node whose description starts with [description]. */
fun described(description: String) = SemanticsMatcher("described $description") { node ->
    node.config.getOrElseNullable(SemanticsProperties.ContentDescription) { null }?.any { d -> d.startsWith(description) } == true
}

/**
 * [user] on this phone: launches the app signed in as [user], runs [block], then (with [signOut]) signs
 * out on the cover as before handing the phone on, so the app forgets what it cached for [user].
 */
fun ComposeTestRule.asUser(user: String, signOut: Boolean = true, block: () -> Unit) =
    launchSignedIn(user).use {
        block()
        if (signOut) {
            activityBack()
            tapDescription("Профиль и настройки")
            tapText("Выйти из аккаунта")
            tapText("Выйти")
            see("Войти через Google")
        }
    }

/** Back to the day page from screens opened above it. */
fun ComposeTestRule.activityBack() {
    repeat(5) {
        if (onAllNodesWithContentDescription("Назад").fetchSemanticsNodes().isEmpty()) return
        onAllNodesWithContentDescription("Назад").onFirst().performClick()
        waitForIdle()
    }
}

/** Presses and holds the first node whose description starts with [description], once it is there. */
fun ComposeTestRule.longPressDescription(description: String) = showing("long press $description") {
    seeDescription(description)
    onAllNodes(described(description)).onFirst().performTouchInput { longClick() }
    waitForIdle()
}

/** Taps the button [text] of the open dialog. */
fun ComposeTestRule.tapInDialog(text: String) = showing("tap $text in the dialog") {
    val button = hasText(text) and hasAnyAncestor(isDialog())
    await("dialog button $text") { onAllNodes(button).fetchSemanticsNodes().isNotEmpty() }
    onAllNodes(button).onFirst().performClick()
    waitForIdle()
}

/** Scrolls the screen's list until a node shows [text] (lazy lists compose only what is in view). */
fun ComposeTestRule.scrollTo(text: String, substring: Boolean = false) = scrollToNode(hasText(text, substring))

/** Scrolls the screen's first list until a node matches [matcher], waiting for one to come. */
fun ComposeTestRule.scrollToNode(matcher: SemanticsMatcher) = await("scroll to ${matcher.description}") {
    runCatching { onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(matcher) }.isSuccess
}

/** Pulls the screen's list down from its top, as to refresh it. */
fun ComposeTestRule.pullToRefresh() {
    onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToIndex(0)
    onAllNodes(hasScrollToNodeAction()).onFirst().performTouchInput { swipeDown() }
    waitForIdle()
}

/** Opens the cover (profile and settings) from the day page. */
fun ComposeTestRule.openCover() = tapDescription("Профиль и настройки")

/** Scrolls the screen's list until a node's description starts with [description]. */
fun ComposeTestRule.scrollToDescription(description: String) = scrollToNode(described(description))
