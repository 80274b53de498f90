/*
 * Caches one composable lambda that draws a printer body: a rounded, shadowed bar whose width
 * comes from the incoming constraints' maxWidth, with a thin slit centered inside. Holding it in
 * an object lets each composition reuse the same instance.
 */
package by.alrevex.app.ui.capture

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.hardShadow

import kotlin.comparisons.minOf

@Suppress("ktlint:standard:function-naming", "ktlint:standard:max-line-length")
internal object `ComposableSingletons$PrinterPartsKt_` {
    /**
     * Set once when the object initializes, and the private setter blocks reassignment from
     * outside. The cast exposes the Composer and Int parameters the Compose runtime passes.
     */
    internal var `lambda$105426275`: Function3<BoxWithConstraintsScope, Composer, Int, Unit> =
        composableLambdaInstance(105426275, false, @Composable { constraintsScope: BoxWithConstraintsScope ->
            // Printer body is at most 330dp wide and keeps 12dp free on each side.
            val width = minOf(330.dp, constraintsScope.maxWidth - 24.dp)
            Box(
                modifier =
                    Modifier
                        .width(width)
                        .height(30.dp)
                        .hardShadow(TagliColors.printerShadow, 3.dp, 9.dp)
                        .background(TagliColors.printerBody, RoundedCornerShape(9.dp)),
                contentAlignment = Alignment.Center,
            ) {
                // The slit is 30dp narrower than the body and centered by the outer Box, leaving
                // 15dp on each side, so a 330dp body gets a 300dp slit.
                Box(
                    modifier =
                        Modifier
                            .width(width - 30.dp)
                            .height(4.dp)
                            .background(TagliColors.printerSlit),
                )
            }
        }) as Function3<BoxWithConstraintsScope, Composer, Int, Unit>
        private set
}
