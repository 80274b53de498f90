package by.alrevex.app.jobs

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.MainActivity
import by.alrevex.app.data.local.CoachMarkStore
import by.alrevex.app.data.local.CryptoManager
import by.alrevex.app.data.local.DataStoreSessionStorage
import by.alrevex.app.data.settings.notebookSettingsStore
import by.alrevex.app.ui.coach.CoachMark
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.google.StandInGoogleSignIn

val appContext: Context get() = ApplicationProvider.getApplicationContext()

/** Waits until a node shows [text] (a part of its text where [substring]). */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

/** Waits until a node is described as [description]. */
fun ComposeTestRule.waitForDescription(description: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodesWithContentDescription(description).fetchSemanticsNodes().isNotEmpty() }

/**
 * What a new install has: no stored session, settings or seen hints. The app keeps these stores
 * process-wide, so a test that starts the app anew starts from here.
 */
fun freshInstall() = runBlocking {
    DataStoreSessionStorage(appContext, CryptoManager()).clear()
    CoachMarkStore(appContext).reset()
    appContext.notebookSettingsStore.edit { it.clear() }
}

/** The device's network: online is a validated internet connection, as the app asks for. */
fun deviceOnline(online: Boolean) {
    val cm = appContext.getSystemService(ConnectivityManager::class.java)!!
    val caps = ShadowNetworkCapabilities.newInstance()
    if (online) {
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
}

/**
 * Launches a freshly installed app from MainActivity, online, and signs in on its login screen with the
 * Google account [user]. With [onboarded] the backend knows [user] as one who finished onboarding earlier,
 * and the app opens on the day page; with [hintsSeen] the first-launch hints count as seen.
 */
fun ComposeTestRule.launchSignedIn(
    user: String,
    onboarded: Boolean = true,
    hintsSeen: Boolean = true,
): ActivityScenario<MainActivity> {
    freshInstall()
    if (hintsSeen) runBlocking { CoachMark.entries.forEach { CoachMarkStore(appContext).markShown(it.id) } }
    deviceOnline(true)
    if (onboarded) TestBackend.server.onboarded(user)
    StandInGoogleSignIn.account = user
    val scenario = ActivityScenario.launch(MainActivity::class.java)
    waitForText("Войти через Google")
    onNodeWithText("Войти через Google").performClick()
    if (onboarded) waitForDescription("Записать еду")
    return scenario
}
