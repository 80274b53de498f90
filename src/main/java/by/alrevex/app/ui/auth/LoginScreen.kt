/*
 * Renders the sign-in screen from the state that AuthViewModel exposes. The root Box paints the
 * eggplant background and draws the stitching ring behind its children. Over that sit a shadow
 * strip, a tilted paper card and a bottom column with the Google button, an optional error panel
 * and explanatory copy. Tapping the button passes the current Activity to signInWithGoogle, and
 * tapping the error panel calls onErrorDismissed. Only isSigningIn and errorMessage from the state
 * change what is shown, so recomposition follows those two fields.
 */
package by.alrevex.app.ui.auth

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/**
 * Login screen: eggplant container with dashed stitching, a tilted paper card
 * with the app title and description, and a single Google sign-in button.
 * Tapping an error message dismisses it.
 */
@Composable
fun LoginScreen(
    modifier: Modifier = Modifier,
    model: AuthViewModel = hiltViewModel(),
) {
    // The flow is collected only while the lifecycle is at least STARTED, and each new state value
    // triggers recomposition of this screen.
    val state by model.state.collectAsStateWithLifecycle()
    // This is null when the composition is not hosted by an Activity; the null case disables the
    // button through canTap rather than crashing.
    val activity = LocalActivity.current

    // drawBehind paints before the children, so the stitching stays underneath everything. Because
    // the Box fills the screen, the ring tracks the screen size.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(TagliColors.eggplantFixed)
            .drawBehind { drawStitching() },
        contentAlignment = Alignment.TopStart,
    ) {
        // Right-edge drop shadow
        Box(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 26.dp)
                .width(12.dp)
                .fillMaxHeight()
                .background(TagliColors.eggplantShadowFixed),
        )

        // The end padding (56dp) is wider than the start padding (36dp) so content clears the
        // shadow strip, which spans 26–38dp from the right edge. With SpaceBetween and three
        // children, the card sits halfway between the top spacer and the bottom column.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 36.dp, top = 48.dp, end = 56.dp, bottom = 40.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            // This spacer exists so SpaceBetween has a top item, which keeps the card off the top
            // edge and centred in the remaining gap.
            Spacer(modifier = Modifier.height(24.dp))

            // Editorial mark — paper card with ink border + headline
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .rotate(-1.5f)
                    .drawBehind {
                        // Drop shadow — translucent ink block offset +4dp
                        drawRect(
                            color = TagliColors.inkFixed.copy(alpha = 0.35f),
                            topLeft = androidx.compose.ui.geometry.Offset(0f, 4.dp.toPx()),
                            size = size,
                        )
                    }
                    .background(TagliColors.cardFixed)
                    .border(1.5.dp, TagliColors.inkFixed)
                    .padding(horizontal = 20.dp, vertical = 22.dp),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // The card's modifiers apply in order: rotate comes first, so the shadow, fill and
                // border all tilt together. The shadow rect is drawn before the background, so
                // only its lower 4dp band shows. The heading semantics let screen readers jump to
                // this title.
                Text(
                    text = "Tagli",
                    style = TagliType.headline.copy(
                        fontSize = 44.sp,
                        lineHeight = 48.sp,
                    ),
                    color = TagliColors.inkFixed,
                    modifier = Modifier.semantics { heading() },
                )
                // This is a 1.5dp ink rule spanning the card's inner width, i.e. the card width
                // minus 2×20dp padding.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(1.5.dp)
                        .background(TagliColors.inkFixed),
                )
                // The description sits in the soft ink colour, below the rule, separated from it
                // by the column's 10dp spacing.
                Text(
                    text = "Блокнот, который сам печатает этикетки на домашнюю еду: калории, белки, жиры, углеводы.",
                    style = TagliType.body,
                    color = TagliColors.inkSoftFixed,
                )
            }

            // Bottom — Google sign-in pill + reason copy
            Column(
                verticalArrangement = Arrangement.spacedBy(14.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Both conditions gate the pill: while isSigningIn is true, or with no Activity,
                // the clickable is disabled and the label turns inkMuted. For example, isSigningIn
                // = true gives canTap = false, the "opening" label and the muted colour.
                val canTap = !state.isSigningIn && activity != null
                // Padding comes after clickable, so the whole pill, padding included, is the tap
                // target. The onClick repeats the null check on activity because the lambda runs
                // later than the canTap computation.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 54.dp)
                        // Hard drop shadow below
                        .drawBehind {
                            // The shadow has the pill's own size shifted 3dp down and is painted
                            // before the rounded background, so only a 3dp lip shows under the
                            // bottom edge.
                            drawRoundRect(
                                color = TagliColors.eggplantShadowFixed,
                                topLeft = androidx.compose.ui.geometry.Offset(0f, 3.dp.toPx()),
                                size = size,
                                cornerRadius = androidx.compose.ui.geometry.CornerRadius(12.dp.toPx()),
                            )
                        }
                        .background(TagliColors.cardFixed, RoundedCornerShape(12.dp))
                        .clickable(
                            enabled = canTap,
                            role = Role.Button,
                            onClick = {
                                activity?.let { model.signInWithGoogle(it) }
                            },
                        )
                        .padding(horizontal = 18.dp, vertical = 14.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The label and its colour are derived from the same state, so the button's
                    // enabled look always matches canTap.
                    Text(
                        text = if (state.isSigningIn) "Открываю вход…" else "Войти через Google",
                        style = TagliType.button.copy(fontSize = 17.sp),
                        color = if (canTap) TagliColors.eggplantFixed else TagliColors.inkMutedFixed,
                    )
                }

                // The panel is composed only while errorMessage is non-null. Tapping anywhere on
                // it, padding included, calls onErrorDismissed.
                state.errorMessage?.let { msg ->
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(TagliColors.warningBg, RoundedCornerShape(10.dp))
                            .clickable(onClick = model::onErrorDismissed)
                            .padding(12.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = msg,
                            style = TagliType.bodySmall,
                            color = TagliColors.inkFixed,
                        )
                        // This hint line tells the user that tapping the panel hides it.
                        Text(
                            text = "Нажми, чтобы скрыть",
                            style = TagliType.caption,
                            color = TagliColors.fatText,
                        )
                    }
                }

                // Reason copy
                Text(
                    text = "Вход нужен, чтобы записи не пропали при смене телефона. Пароль придумывать не нужно.",
                    style = TagliType.caption,
                    color = TagliColors.white.copy(alpha = 0.75f),
                    textAlign = TextAlign.Start,
                )
            }
        }
    }
}

/** Dashed stitching ring inset 10dp from the edges. */
private fun androidx.compose.ui.graphics.drawscope.DrawScope.drawStitching() {
    // The ring is inset on every side, so its size shrinks by twice the inset. At density 2 on a
    // 1080×2000px canvas, inset = 20px, giving a 1040×1960px ring at (20,20).
    val inset = 10.dp.toPx()
    // The dash pattern is 6dp on and 4dp off; at density 2 that is 12px dashes and 8px gaps,
    // repeating every 20px from phase 0. The 1.5dp stroke is centred on the rounded-rect outline.
    drawRoundRect(
        color = TagliColors.eggplantShadowFixed,
        topLeft = androidx.compose.ui.geometry.Offset(inset, inset),
        size = androidx.compose.ui.geometry.Size(
            size.width - inset * 2,
            size.height - inset * 2,
        ),
        cornerRadius = androidx.compose.ui.geometry.CornerRadius(8.dp.toPx()),
        style = Stroke(
            width = 1.5.dp.toPx(),
            pathEffect = PathEffect.dashPathEffect(
                intervals = floatArrayOf(6.dp.toPx(), 4.dp.toPx()),
                phase = 0f,
            ),
        ),
    )
}
