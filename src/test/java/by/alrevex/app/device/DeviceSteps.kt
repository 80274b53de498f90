package by.alrevex.app.device

import android.app.Activity
import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ActivityScenario
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkSpec
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import by.alrevex.app.MainActivity
import by.alrevex.app.jobs.appContext
import by.alrevex.app.jobs.waitForDescription
import by.alrevex.app.jobs.waitForText
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The activity that [ActivityScenario] drives, for the device stand-ins that answer it. */
val ActivityScenario<MainActivity>.activity: Activity
    get() {
        var found: Activity? = null
        onActivity { found = it }
        return found!!
    }

/** The user allows ([granted]) or refuses a runtime permission in the system's settings. */
fun permission(name: String, granted: Boolean) {
    val app = shadowOf(appContext as Application)
    if (granted) app.grantPermissions(name) else app.denyPermissions(name)
}

/**
 * The device's Wi-Fi network comes up or goes down, announced to the network callbacks that the app and
 * WorkManager registered, as the platform announces it.
 */
fun wifi(online: Boolean) {
    val cm = appContext.getSystemService(ConnectivityManager::class.java)!!
    shadowOf(cm).setNetworkCallbacksEnabled(true)
    val caps = ShadowNetworkCapabilities.newInstance()
    if (online) {
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        listOf(
            NetworkCapabilities.NET_CAPABILITY_INTERNET, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
            NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
            NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_METERED,
            NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING, NetworkCapabilities.NET_CAPABILITY_NOT_SUSPENDED,
            NetworkCapabilities.NET_CAPABILITY_NOT_CONGESTED, NetworkCapabilities.NET_CAPABILITY_FOREGROUND,
        ).forEach { shadowOf(caps).addCapability(it) }
    }
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    shadowOf(Looper.getMainLooper()).idle()
}

/** Waits until [condition] holds, running what background work posts to the main thread meanwhile. */
fun eventually(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "still not so after $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Waits until a node's description contains [part]. */
fun ComposeTestRule.waitForDescriptionPart(part: String, timeoutMs: Long = 10_000) =
    waitUntil(timeoutMs) { onAllNodesWithContentDescription(part, substring = true).fetchSemanticsNodes().isNotEmpty() }

/** From the day page: the capture screen. */
fun ComposeTestRule.openCapture() {
    onNodeWithContentDescription("Записать еду").performClick()
    waitForText("Что съел?")
}

/** From the day page: the notebook's cover. */
fun ComposeTestRule.openCover() {
    onNodeWithContentDescription("Профиль и настройки").performClick()
    waitForText("Обложка")
}

/** On the capture screen: prints what was gathered (plus [text] typed) and waits for the label editor. */
fun ComposeTestRule.printLabel(text: String? = null) {
    text?.let { onAllNodes(hasSetTextAction())[0].performTextInput(it) }
    onNodeWithText("Печатать").performClick()
    waitForText("Потяни этикетку", substring = true, timeoutMs = 20_000)
}

/** In the label editor: the label whose dish is [dish] is pulled down to stick it, as the user accepts it. */
fun ComposeTestRule.stick(dish: String) {
    onNodeWithText(dish.uppercase()).performTouchInput { swipeDown(startY = centerY, endY = centerY + 600f) }
    waitForText("Готово")
    onNodeWithText("Готово").performScrollTo().performClick()
    waitForDescription("Записать еду")
}

/** The system's Back, as the user presses it. */
fun ActivityScenario<MainActivity>.pressBack() = onActivity { it.onBackPressedDispatcher.onBackPressed() }

/** The scheduled (enqueued) run of the unique work [name], as WorkManager keeps it. */
fun scheduledWork(name: String): Pair<WorkInfo, WorkSpec> {
    val info = WorkManager.getInstance(appContext).getWorkInfosForUniqueWork(name).get()
        .single { it.state == WorkInfo.State.ENQUEUED }
    val dao = WorkManagerImpl.getInstance(appContext).workDatabase.workSpecDao()
    return info to Executors.newSingleThreadExecutor().submit<WorkSpec> { dao.getWorkSpec(info.id.toString()) }.get()
}

/** Runs the work [spec] once as WorkManager does when its time comes: the app's worker factory, its input. */
fun runAsWorkManager(spec: WorkSpec): ListenableWorker.Result {
    val factory = (appContext as Configuration.Provider).workManagerConfiguration.workerFactory
    val executor = Executors.newSingleThreadExecutor()
    val params = WorkerParameters(
        UUID.fromString(spec.id), spec.input, emptyList(), WorkerParameters.RuntimeExtras(), 0, spec.generation,
        executor, Dispatchers.Default, WorkManagerTaskExecutor(executor), factory,
        { _, _, _ -> done() }, { _, _, _ -> done() },
    )
    val worker = factory.createWorkerWithDefaultFallback(appContext, spec.workerClassName, params)!!
    return worker.startWork().get(30, TimeUnit.SECONDS).also { executor.shutdown() }
}

private fun done() = SettableFuture.create<Void>().apply { set(null) }
