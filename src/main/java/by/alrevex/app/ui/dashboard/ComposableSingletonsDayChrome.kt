/*
 * Holds four fixed icon contents for the day header as shared singleton lambdas, each a TagliIcon
 * drawn from a drawable resource. Only the back icon passes a label ("Previous day"); the other
 * three pass null and set an explicit size and tint.
 */
package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import by.alrevex.app.R
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.theme.TagliColors

object `ComposableSingletons$DayChromeKt_` {
    internal val `lambda$1788073554`: @Composable () -> Unit = {
        TagliIcon(R.drawable.ic_back, "Предыдущий день")
    }

    internal val `lambda$1176655439`: @Composable () -> Unit = {
        TagliIcon(R.drawable.ic_shelf, null, Modifier.size(26.dp), TagliColors.ink)
    }

    internal val `lambda$562934840`: @Composable () -> Unit = {
        TagliIcon(R.drawable.ic_fridge, null, Modifier.size(26.dp), TagliColors.ink)
    }

    /**
     * Drawn at 30 dp in white, unlike the 26 dp ink-tinted shelf and fridge icons.
     */
    internal val `lambda$_312806541`: @Composable () -> Unit = {
        TagliIcon(R.drawable.ic_camera, null, Modifier.size(30.dp), TagliColors.white)
    }
}
