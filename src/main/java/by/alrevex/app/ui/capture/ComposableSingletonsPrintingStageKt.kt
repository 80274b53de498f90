/*
 * Caches nine composable lambdas, each of which emits a single Russian Text label, so compositions
 * reuse the same instances. One takes no receiver. The other eight run with a RowScope receiver,
 * matching content slots typed that way, and none of them uses the scope. The only difference
 * between labels that share wording is whether TagliType.bodySmall is applied.
 */
package by.alrevex.app.ui.capture

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

import by.alrevex.app.ui.theme.TagliType

@Suppress("ktlint:standard:function-naming", "ktlint:standard:max-line-length")
internal object `ComposableSingletons$PrintingStageKt_` {
    /**
     * This is the only entry without a receiver, so it fits a plain composable slot rather than a
     * RowScope one. Casting to Function2 reflects that it takes just the Composer and Int
     * parameters.
     */
    internal var `lambda$_1229697152`: Function2<Composer, Int, Unit> =
        composableLambdaInstance(-1229697152, false, @Composable {
            Text(
                "Свой ответ",
                style = TagliType.bodySmall,
            )
        }) as Function2<Composer, Int, Unit>
        private set

    /**
     * This label passes no style, so Text falls back to the enclosing LocalTextStyle. That lets
     * the surrounding slot decide its look, unlike the bodySmall entries.
     */
    internal var `lambda$_21317163`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-21317163, false, @Composable { _: RowScope ->
            Text("Ответить")
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    internal var `lambda$1237682622`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1237682622, false, @Composable { _: RowScope ->
            Text(
                "Печатай как есть",
                style = TagliType.bodySmall,
            )
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    internal var `lambda$1017728264`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1017728264, false, @Composable { _: RowScope ->
            Text("Опишу словами")
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    internal var `lambda$_526196982`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-526196982, false, @Composable { _: RowScope ->
            Text("Переснять")
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    /**
     * Its wording matches the entry further down, but this one is in bodySmall. They are separate
     * instances with distinct keys, so a caller chooses one by the style it needs.
     */
    internal var `lambda$_6389294`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-6389294, false, @Composable { _: RowScope ->
            Text(
                "Впишу сам",
                style = TagliType.bodySmall,
            )
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    internal var `lambda$_1761955800`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1761955800, false, @Composable { _: RowScope ->
            Text("Вытянуть и повторить")
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    internal var `lambda$_1564216433`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(-1564216433, false, @Composable { _: RowScope ->
            Text("Впишу сам")
        }) as Function3<RowScope, Composer, Int, Unit>
        private set

    /**
     * This is the last bodySmall label. As with the other RowScope entries, the receiver is
     * ignored, so row weight or alignment modifiers play no part inside it.
     */
    internal var `lambda$1591500887`: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(1591500887, false, @Composable { _: RowScope ->
            Text(
                "Назад к записи",
                style = TagliType.bodySmall,
            )
        }) as Function3<RowScope, Composer, Int, Unit>
        private set
}
