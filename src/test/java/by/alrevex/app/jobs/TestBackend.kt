package by.alrevex.app.jobs

import stubs.backend.BackendStandIn

/**
 * The backend stand-in for the app under test, one per test JVM (surefire forks one per test class), named
 * to the app through the base URL and update site settings before the app first reads them.
 */
object TestBackend {
    val server: BackendStandIn = BackendStandIn().start().also {
        System.setProperty("app.base.url", it.baseUrl)
        System.setProperty("app.update.site", it.baseUrl)
    }
}
