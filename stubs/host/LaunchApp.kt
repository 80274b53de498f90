// The host of a run on this machine: starts the backend stand-in, launches the app (CaloriesApplication and
// MainActivity under Robolectric) pointed at it, and prints what the first screen shows. Run it with
//   mvn -q test -Dtest=LaunchApp -Dsurefire.failIfNoSpecifiedTests=false
package stubs.host

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.MainActivity
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    private val backend = BackendStandIn().start().also {
        System.setProperty("app.base.url", it.baseUrl)
        System.setProperty("app.update.site", it.baseUrl)
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun launch() {
        println("Backend stand-in on ${backend.baseUrl}")
        // The host's network: a validated internet connection, as a phone online has.
        val cm = ApplicationProvider.getApplicationContext<android.content.Context>().getSystemService(ConnectivityManager::class.java)!!
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(10_000) { compose.onAllNodesWithText("", substring = true).fetchSemanticsNodes().isNotEmpty() }
            println("First screen:")
            val texts = mutableListOf<String>()
            fun collect(node: androidx.compose.ui.semantics.SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
                node.children.forEach(::collect)
            }
            collect(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode())
            texts.forEach { println("  $it") }
        }
        backend.stop()
    }
}
