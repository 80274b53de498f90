/*
 * Holds two composable lambdas, each taking a navigation destination, ignoring it, and rendering
 * the login or onboarding screen.
 */
package by.alrevex.app.ui.navigation

import androidx.compose.runtime.Composable
import by.alrevex.app.ui.auth.LoginScreen
import by.alrevex.app.ui.onboarding.OnboardingScreen

object `ComposableSingletons$CaloriesAppKt` {

    internal val `lambda$_752618253`: @Composable (Destination.Login) -> Unit = {
        LoginScreen()
    }

    internal val `lambda$_868758541`: @Composable (Destination.Onboarding) -> Unit = {
        OnboardingScreen()
    }
}
