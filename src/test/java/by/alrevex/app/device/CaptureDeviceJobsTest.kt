package by.alrevex.app.device

import android.Manifest
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import by.alrevex.app.jobs.TestBackend
import by.alrevex.app.jobs.launchSignedIn
import by.alrevex.app.jobs.waitForDescription
import by.alrevex.app.jobs.waitForText
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.device.StandInCamera

/** A meal recorded by photo (camera, gallery) and by voice (microphone, premium) on the device stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CaptureDeviceJobsTest {
    private val backend = TestBackend.server

    /**
     * An empty rule: launchSignedIn starts the activity through ActivityScenario, and the rule
     * only finds, clicks and waits on nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun aPhotoFromTheGalleryOrTheCameraIsPreparedAndPrintedIntoALabel() {
        // The backend answers any image with this text, so whichever photo is printed, the label
        // reads ТВОРОГ.
        backend.setMediaDescription(image = "творог 150 г")
        compose.launchSignedIn("anna").use { scenario ->
            compose.openCapture()
            compose.onNodeWithText("Галерея").performClick()
            StandInCamera.pickImage(scenario.activity)
            compose.waitForDescription("Фото еды")
            // Removing the gallery photo lets the next Фото еды wait prove that the camera shot
            // itself arrived.
            compose.onNodeWithContentDescription("Убрать фото").performClick()

            compose.onNodeWithText("Камера").performClick()
            // A 4000 by 3000 picture is handed back as the camera's result to the running
            // activity.
            StandInCamera.takePicture(scenario.activity, StandInCamera.photo(4000, 3000))
            compose.waitForDescription("Фото еды")
            compose.printLabel()
            compose.waitForText("ТВОРОГ")
        }
    }

    @Test
    fun voiceIsUnlockedByPremiumBoughtWithPointsAndATooShortRecordingGivesItsNotice() {
        // Granted before launch, so recording starts without a permission prompt.
        permission(Manifest.permission.RECORD_AUDIO, granted = true)
        backend.setMediaDescription(audio = "банан 120 г")
        compose.launchSignedIn("anna").use {
            // The zero-balance wait below shows that the bought offer costs exactly these 100
            // points.
            backend.grantPoints("anna", 100)
            compose.openCapture()
            compose.waitForText("Голос и тщательный режим — в премиуме")
            compose.onNodeWithText("Голосом").performClick()
            compose.waitForText("ЗА БАЛЛЫ")
            // Several offers show Купить; the first is scrolled into view and bought.
            compose.onAllNodesWithText("Купить")[0].performScrollTo().performClick()
            compose.waitForText("Взять")
            compose.onNodeWithText("Взять").performClick()
            // A balance of 0 is the sign that the purchase reached the backend.
            compose.waitUntil(10_000) { backend.balance("anna") == 0L }
            compose.onNodeWithContentDescription("Назад").performClick()
            // The capture screen reads premium when it opens.
            compose.onNodeWithContentDescription("Закрыть").performClick()
            compose.openCapture()

            // Waits for the premium notice to go, since the reopened screen may draw before
            // premium is read.
            compose.waitUntil(10_000) {
                compose.onAllNodesWithText("Голос и тщательный режим — в премиуме").fetchSemanticsNodes().isEmpty()
            }
            compose.onNodeWithText("Голосом").performClick()
            compose.waitForText("Стоп")
            // Stopping at once gives a recording too short to describe, so a notice appears
            // instead of a label.
            compose.onNodeWithText("Стоп").performClick()
            compose.waitForText("Слишком коротко. Скажи чуть подробнее")

            compose.onNodeWithText("Голосом").performClick()
            compose.waitForText("Стоп")
            // Recording for 1.5 s makes it long enough to be sent.
            Thread.sleep(1_500)
            compose.onNodeWithText("Стоп").performClick()
            compose.waitForText("Голосовая заметка", substring = true)
            compose.printLabel()
            compose.waitForText("БАНАН")
        }
    }
}
