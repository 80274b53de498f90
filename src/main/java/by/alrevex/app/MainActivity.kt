/*
 * Activity that holds the splash screen until settings have loaded, then renders CaloriesApp
 * inside a theme built from stored settings and the accent spine. Both values are collected as
 * lifecycle-aware state. The settings are also exposed to the tree through LocalNotebookSettings,
 * and each change of the derived theme restyles the system bars. When the activity stops, the
 * accent store applies the launcher icon.
 */
package by.alrevex.app

import android.graphics.Color
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.data.accent.AccentStore
import by.alrevex.app.data.settings.SettingsRepository
import by.alrevex.app.ui.navigation.CaloriesApp
import by.alrevex.app.ui.theme.NotebookTheme
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliTheme
import by.alrevex.app.ui.theme.LocalNotebookSettings
import by.alrevex.app.ui.theme.notebookTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {
    @Inject lateinit var accentStore: AccentStore
    @Inject lateinit var settingsRepository: SettingsRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires this call before super.onCreate.
        val splashScreen = installSplashScreen()
        // The bars start in the light style because the stored theme is not known yet; the
        // LaunchedEffect below switches them once it is.
        applySystemBars(isNight = false)
        super.onCreate(savedInstanceState)
        // The condition is checked repeatedly, so the splash stays up for as long as loaded is
        // false.
        splashScreen.setKeepOnScreenCondition { !settingsRepository.loaded.value }
        // Seeds TagliColors with the current spine before the first composition.
        TagliColors.applySpine(accentStore.spine.value)
        setContent {
            val settings by settingsRepository.settings.collectAsStateWithLifecycle()
            val spine by accentStore.spine.collectAsStateWithLifecycle()
            val theme = settings.notebookTheme()
            // Keyed on theme, so the bars are restyled on the first composition and after that
            // only when the theme changes.
            LaunchedEffect(theme) { applySystemBars(theme == NotebookTheme.Night) }
            CompositionLocalProvider(LocalNotebookSettings provides settings) {
                TagliTheme(theme = theme, spine = spine) { CaloriesApp() }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        accentStore.applyLauncherIcon()
    }

    /**
     * Both branches keep the status bar transparent. The navigation scrims use alpha 230 of 255,
     * about 90% opaque, in a dark or a light shade to match the theme.
     */
    fun applySystemBars(isNight: Boolean) {
        if (isNight) {
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
                navigationBarStyle = SystemBarStyle.dark(Color.argb(230, 38, 35, 31)),
            )
        } else {
            enableEdgeToEdge(
                statusBarStyle = SystemBarStyle.light(Color.TRANSPARENT, Color.TRANSPARENT),
                navigationBarStyle = SystemBarStyle.light(
                    Color.argb(230, 244, 239, 228),
                    Color.argb(128, 27, 27, 27),
                ),
            )
        }
    }
}
