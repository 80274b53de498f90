package by.alrevex.app.device

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import by.alrevex.app.jobs.TestBackend
import by.alrevex.app.jobs.launchSignedIn
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * A meal saved while the backend can't be reached waits as pending and is sent by FoodEntrySyncWorker, run by
 * WorkManager once the network is back. Alone in its class: WorkManager keeps its first app for the whole JVM.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h800dp") // room for the day's labels below the plate
class OfflineSyncJobTest {
    private val backend = TestBackend.server

    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aMealSavedOfflineShowsPendingAndIsSentByTheSyncWorkerWhenTheNetworkIsBack() {
        wifi(online = true)
        compose.launchSignedIn("anna").use {
            compose.openCapture()
            compose.printLabel("гречка 200 г")
            val port = backend.port
            backend.stop()
            wifi(online = false)
            compose.stick("Гречка")
            compose.waitForDescriptionPart("ещё не отправлено")
            assertEquals(0, backend.entryCount("anna"))

            backend.start(port)
            wifi(online = true)
            eventually(20_000) { backend.entryCount("anna") == 1 }
            compose.waitUntil(10_000) {
                compose.onAllNodesWithContentDescription("ещё не отправлено", substring = true).fetchSemanticsNodes().isEmpty()
            }
        }
    }
}
