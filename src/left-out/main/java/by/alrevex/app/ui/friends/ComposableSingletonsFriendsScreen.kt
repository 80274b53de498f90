/*
 * Holds the constant-content composable lambdas for the friends screen: short fixed labels and
 * list section headers. Each one is built once by composableLambdaInstance when the object
 * initialises, and kept in an internal val so callers reuse the same instance on every
 * recomposition. Every lambda takes the same path. It records source information and asks the
 * Composer through shouldExecute whether to run. It then either emits its fixed Text or
 * SectionTitle inside a trace section, or skips to the group end. The shapes differ by receiver
 * (RowScope, LazyItemScope or none), and the no-receiver ones test i with mask 0x3 against 2
 * instead of 0x11 against 16.
 */
package by.alrevex.app.ui.friends

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.runtime.internal.composableLambdaInstance

// Cached composable lambdas used by FriendsScreen.
object `ComposableSingletons$FriendsScreenKt` {
  /**
   * The key -315656737 names this lambda's group and reappears in traceEventStart, so the two must
   * change together. tracked = false means the instance records no invocation scopes for
   * invalidation, which fits a block whose only content is the constant "Видимость".
   */
  internal val `lambda$_315656737`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-315656737, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C103@4535L17:FriendsScreen.kt#uj4eih")
    // (i and 0x11) != 16 is false only when bit 4 is set and bit 0 is clear. For example, i = 16
    // or i = 18 give false, while i = 17 or i = 0 give true. The lowest bit of i is passed
    // separately as the second argument.
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      // Trace calls run only while a trace is being captured, so normal frames pay just the
      // isTraceInProgress check. This start is closed by the equally guarded traceEventEnd after
      // the Text.
      if (isTraceInProgress()) {
        traceEventStart(-315656737, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-315656737.<anonymous> (FriendsScreen.kt:103)")
      }
      Text(text = "Видимость")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      // When shouldExecute says not to run, skipToGroupEnd moves the Composer past this group and
      // keeps the previously emitted Text instead of emitting it again.
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Same RowScope shape as the lambda above with its own key. Only the emitted string "Удалить из
   * друзей" differs, so changing the text needs no change to the skip or trace logic.
   */
  internal val `lambda$_669797436`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-669797436, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C153@6287L25:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-669797436, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-669797436.<anonymous> (FriendsScreen.kt:153)")
      }
      Text("Удалить из друзей")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Заблокировать". The lambda keyed -488064187 emits the identical string, but the two are
   * separate cached instances with separate keys and trace labels.
   */
  internal val `lambda$_423989562`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-423989562, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C161@6650L21:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-423989562, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-423989562.<anonymous> (FriendsScreen.kt:161)")
      }
      Text(text = "Заблокировать")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * No-receiver shape: the Function2 takes only the Composer and i, so it fits a composable slot
   * without a scope receiver. Its skip test uses mask 0x3 rather than 0x11.
   */
  internal val `lambda$_609825716`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-609825716, false) { it: Composer, i: Int ->
    sourceInformation(it, "C148@6075L20:FriendsScreen.kt#uj4eih")
    // (i and 0x3) != 0x2 is false only when the two low bits read 2: i = 2 or i = 6 give false,
    // while i = 0, 1 or 3 give true.
    if (it.shouldExecute(i and 0x3 != 0x2, i and 0x1)) {
      if (isTraceInProgress()) {
        traceEventStart(-609825716, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-609825716.<anonymous> (FriendsScreen.kt:148)")
      }
      Text(text = "Что сделать?")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * This no-receiver lambda emits "Заблокировать?" with a question mark, unlike the RowScope
   * lambdas that emit "Заблокировать". Its key -550996404 also appears in its traceEventStart
   * call.
   */
  internal val `lambda$_550996404`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-550996404, false) { it: Composer, i: Int ->
    sourceInformation(it, "C169@6837L22:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(i and 0x3 != 0x2, i and 0x1)) {
      if (isTraceInProgress()) {
        traceEventStart(-550996404, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-550996404.<anonymous> (FriendsScreen.kt:169)")
      }
      Text(text = "Заблокировать?")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Carries the same text as the lambda keyed -423989562. Because the two remain distinct
   * instances, changing one label leaves the other unchanged.
   */
  internal val `lambda$_488064187`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-488064187, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C180@7309L21:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-488064187, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-488064187.<anonymous> (FriendsScreen.kt:180)")
      }
      Text(text = "Заблокировать")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Отмена". The RowScope parameter is unused (named _), so the body depends only on the
   * Composer and i.
   */
  internal val `lambda$_242256313`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-242256313, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C183@7441L14:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-242256313, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-242256313.<anonymous> (FriendsScreen.kt:183)")
      }
      Text(text = "Отмена")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Добавить друга". The no-receiver lambda keyed -1415193882 emits the same string through
   * a different function type, so the two cannot be passed in each other's place.
   */
  internal val `lambda$_1955923914`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-1955923914, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C205@8022L22:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-1955923914, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-1955923914.<anonymous> (FriendsScreen.kt:205)")
      }
      Text("Добавить друга")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Семья". As in every lambda here, the first composableLambdaInstance argument doubles as
   * the trace key below, so the two numbers must stay equal.
   */
  internal val `lambda$1535144925`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(1535144925, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C213@8344L13:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(1535144925, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}1535144925.<anonymous> (FriendsScreen.kt:213)")
      }
      Text("Семья")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * LazyItemScope shape: the receiver is ignored, and the body calls SectionTitle with the fixed
   * title "Хотят дружить" rather than Text. The skip test still uses mask 0x11 against 16.
   */
  internal val `lambda$703260558`: (LazyItemScope, Composer, Int) -> Unit =
      composableLambdaInstance(703260558, false) { _: LazyItemScope, it: Composer, i: Int ->
    sourceInformation(it, "C220@8588L29:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(703260558, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}703260558.<anonymous> (FriendsScreen.kt:220)")
      }
      SectionTitle(
          title = "Хотят дружить",
          )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (LazyItemScope, Composer, Int) -> Unit

  /**
   * Passes "Сегодня" to SectionTitle. Control flow is identical to the other LazyItemScope
   * lambdas; only the key and title differ.
   */
  internal val `lambda$1946014734`: (LazyItemScope, Composer, Int) -> Unit =
      composableLambdaInstance(1946014734, false) { _: LazyItemScope, it: Composer, i: Int ->
    sourceInformation(it, "C234@9150L23:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(1946014734, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}1946014734.<anonymous> (FriendsScreen.kt:234)")
      }
      SectionTitle(
          title = "Сегодня",
          )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (LazyItemScope, Composer, Int) -> Unit

  /**
   * Third LazyItemScope header lambda, with title "Ждут ответа". Like the other two, it emits only
   * SectionTitle, so nothing here sets its style or layout.
   */
  internal val `lambda$_1399782890`: (LazyItemScope, Composer, Int) -> Unit =
      composableLambdaInstance(-1399782890, false) { _: LazyItemScope, it: Composer, i: Int ->
    sourceInformation(it, "C241@9407L27:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-1399782890, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-1399782890.<anonymous> (FriendsScreen.kt:241)")
      }
      SectionTitle(
          title = "Ждут ответа",
          )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (LazyItemScope, Composer, Int) -> Unit

  /**
   * Emits "Принять". The declared RowScope function type still restricts where this instance can
   * be passed, even though the body never uses the receiver.
   */
  internal val `lambda$1918879199`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(1918879199, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C347@13347L15:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(1918879199, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}1918879199.<anonymous> (FriendsScreen.kt:347)")
      }
      Text(text = "Принять")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Отклонить" on the standard path: a false shouldExecute result jumps to skipToGroupEnd,
   * and no trace section is opened.
   */
  internal val `lambda$1564626005`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(1564626005, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C348@13432L17:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(1564626005, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}1564626005.<anonymous> (FriendsScreen.kt:348)")
      }
      Text(text = "Отклонить")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * No-receiver lambda emitting "Добавить друга". With i = 2 it hands shouldExecute false as the
   * first argument; with i = 3 it hands true.
   */
  internal val `lambda$_1415193882`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(-1415193882, false) { it: Composer, i: Int ->
    sourceInformation(it, "C365@13755L22:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(i and 0x3 != 0x2, i and 0x1)) {
      if (isTraceInProgress()) {
        traceEventStart(-1415193882, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-1415193882.<anonymous> (FriendsScreen.kt:365)")
      }
      Text("Добавить друга")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * No-receiver lambda emitting "Код друга". Key 212623351 is echoed in its trace call, and
   * nothing else differs from the other Function2 lambdas.
   */
  internal val `lambda$212623351`: Function2<Composer, Int, Unit> =
      composableLambdaInstance(212623351, false) { it: Composer, i: Int ->
    sourceInformation(it, "C371@14021L17:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(i and 0x3 != 0x2, i and 0x1)) {
      if (isTraceInProgress()) {
        traceEventStart(212623351, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}212623351.<anonymous> (FriendsScreen.kt:371)")
      }
      Text(
          text = "Код друга",
          )
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as Function2<Composer, Int, Unit>

  /**
   * Emits "Поделиться кодом". As with every RowScope lambda, the cast at the end relies on
   * ComposableLambda implementing the three-argument function interface.
   */
  internal val `lambda$948411705`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(948411705, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C407@15657L24:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(948411705, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}948411705.<anonymous> (FriendsScreen.kt:407)")
      }
      Text(text = "Поделиться кодом")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Отправить". The Text call sits between the guarded traceEventStart and traceEventEnd,
   * so its time is counted in this lambda's trace section.
   */
  internal val `lambda$945778911`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(945778911, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C416@15920L17:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(945778911, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}945778911.<anonymous> (FriendsScreen.kt:416)")
      }
      Text(text = "Отправить")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Закрыть" with the standard RowScope skip test. Key 789798369 is used both for the
   * instance and for the trace section.
   */
  internal val `lambda$789798369`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(789798369, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C419@16023L15:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(789798369, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}789798369.<anonymous> (FriendsScreen.kt:419)")
      }
      Text(text = "Закрыть")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit

  /**
   * Emits "Повторить", the same label as the lambda kept for the privacy screen. The two live in
   * different objects with different keys, so each screen holds its own instance.
   */
  internal val `lambda$_493053575`: (RowScope, Composer, Int) -> Unit =
      composableLambdaInstance(-493053575, false) { _: RowScope, it: Composer, i: Int ->
    sourceInformation(it, "C469@17707L17:FriendsScreen.kt#uj4eih")
    if (it.shouldExecute(
        i and 0x11 != 16,
        i and 1,
    ) ) {
      if (isTraceInProgress()) {
        traceEventStart(-493053575, i, -1,
            "by.alrevex.app.ui.friends.ComposableSingletons${'$'}FriendsScreenKt.lambda${'$'}-493053575.<anonymous> (FriendsScreen.kt:469)")
      }
      Text(text = "Повторить")
      if (isTraceInProgress()) {
        traceEventEnd()
      }
    } else {
      it.skipToGroupEnd()
    }
  } as (RowScope, Composer, Int) -> Unit
}
