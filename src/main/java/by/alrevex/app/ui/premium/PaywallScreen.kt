/*
 * Renders the premium screen from the view model's UI state: a header row, then a loading line, a
 * load error with retry, or the offer content, chosen in that order. Buying and gifting are driven
 * entirely by state. A non-null confirmPlan shows the purchase confirmation dialog, and a non-null
 * gift shows the gift dialog. Both dialogs block dismissal and disable their buttons while busy is
 * set. The single message field is shown inside an open dialog when it is an error, and otherwise
 * as a tappable banner in the content, but only while no dialog is open.
 */
package by.alrevex.app.ui.premium

import android.os.Build
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.domain.premium.PremiumError
import by.alrevex.app.domain.premium.PremiumOffer
import by.alrevex.app.domain.premium.PremiumPlan
import by.alrevex.app.ui.components.BackButton
import by.alrevex.app.ui.components.HeaderSlotSpacer
import by.alrevex.app.ui.components.LoadingLine
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliFilterChip
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText
import by.alrevex.app.ui.theme.ScallopEdgeShape
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import kotlin.random.Random

/**
 * Entry point for the screen; the view model comes from Hilt by default, and all user actions are
 * forwarded to it as method references.
 */
@Composable
fun PaywallScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: PaywallViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, and every new state object recomposes this function and
    // both dialogs below.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    Column(modifier.fillMaxSize()) {
        Row(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackButton(onBack)
            Text("Премиум", style = TagliType.screenTitle, color = TagliColors.ink)
            HeaderSlotSpacer()
        }
        // Copied into a local val so the else branch can use it as non-null; the delegated state
        // property cannot be smart-cast.
        val offer = state.offer
        // Loading is tested first, so a reload hides any offer still held in state.
        when {
            state.loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                LoadingLine()
            }
            // loadError may be null here; LoadError then falls back to its generic text, and the
            // retry button calls load again.
            offer == null -> LoadError(state.loadError, viewModel::load)
            else -> PaywallContent(
                offer = offer,
                state = state,
                onBuy = viewModel::askBuy,
                onGift = viewModel::openGift,
                onDismissMessage = viewModel::dismissMessage,
            )
        }
    }

    // Подтверждение покупки выбранного плана за баллы.
    state.confirmPlan?.let { plan ->
        AlertDialog(
            onDismissRequest = { if (!state.busy) viewModel.cancelBuy() },
            confirmButton = {
                TextButton(
                    onClick = remember(viewModel) { ConfirmBuyAction(viewModel) },
                    enabled = !state.busy,
                ) {
                    // While busy the button is disabled and its label changes together, so a
                    // second confirm cannot be tapped during a running purchase.
                    Text(if (state.busy) "Минуту…" else "Взять")
                }
            },
            dismissButton = {
                TextButton(onClick = remember(viewModel) { CancelBuyAction(viewModel) }, enabled = !state.busy) { Text("Отмена") }
            },
            title = { Text("${plan.days} ${daysWord(plan.days)} премиума") },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Confirm and cancel handlers are remembered per view model, so recompositions
                    // reuse the same action objects.
                    Text(
                        "Спишем ${TagliFormat.int(plan.points)} ${pointsWord(plan.points)}.",
                    )
                    // Ошибка покупки показывается прямо в диалоге.
                    state.message?.takeIf { state.messageIsError }?.let {
                        // Only error messages reach the dialog. A non-error message stays in state
                        // and appears in the banner once no dialog is open.
                        Text(it, color = TagliColors.warnText, style = TagliType.bodySmall)
                    }
                }
            },
        )
    }

    // Plans fall back to an empty list when no offer is loaded, which leaves the term chips empty
    // rather than failing.
    state.gift?.let { gift ->
        GiftDialog(
            gift = gift,
            plans = state.offer?.plans.orEmpty(),
            busy = state.busy,
            error = state.message?.takeIf { state.messageIsError },
            onPlan = viewModel::selectGiftPlan,
            onRecipient = viewModel::selectGiftRecipient,
            onSend = viewModel::sendGift,
            onDismiss = viewModel::closeGift,
        )
    }
}

/**
 * Scrolling column for a loaded offer: the label sticker, an optional message banner, point plans,
 * the gift button and a static subscription card, in that order.
 */
@Composable
private fun PaywallContent(
    offer: PremiumOffer,
    state: PaywallUiState,
    onBuy: (PremiumPlan) -> Unit,
    onGift: () -> Unit,
    onDismissMessage: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        PremiumLabel(offer, Modifier.align(Alignment.CenterHorizontally).padding(vertical = 8.dp))

        // Баннер сообщения — только когда ни один диалог не открыт.
        if (state.message != null && state.confirmPlan == null && state.gift == null) {
            // Tapping anywhere on the banner calls onDismissMessage. The background colour depends
            // on whether the message is an error.
            TagliCard(
                Modifier.fillMaxWidth().clickable(onClick = onDismissMessage),
                colors = CardDefaults.cardColors(
                    containerColor = if (state.messageIsError) {
                        TagliColors.warningBg
                    } else {
                        TagliColors.card
                    },
                ),
            ) {
                Text(
                    state.message,
                    Modifier.padding(14.dp),
                    style = TagliType.body,
                )
            }
        }

        Text("ЗА БАЛЛЫ", style = TagliType.sectionHeader, color = TagliColors.inkSoft)
        // The balance is formatted as an Int, while pointsWord receives the unconverted value for
        // the word form.
        Text(
            "На счету ${TagliFormat.int(offer.balance.toInt())} ${pointsWord(offer.balance)}",
            style = TagliType.body,
            color = TagliColors.ink,
        )
        // One row per plan, in the offer's order. The shared busy flag disables every row's button
        // while any operation runs.
        offer.plans.forEach { plan ->
            PlanRow(plan, offer, state.busy, onBuy = { onBuy(plan) })
        }

        // The per-row blocking uses offer.availableDays; maxAheadDays is only displayed here.
        Text(
            "Баллы дают за дни в норме, достижения и квесты. За баллы премиум " +
                "продлевается не дальше чем на ${offer.maxAheadDays} дней вперёд.",
            style = TagliType.caption, color = TagliColors.inkSoft,
        )

        // The gift button is not tied to busy, so it stays enabled during a purchase.
        TagliOutlinedButton(onGift, Modifier.fillMaxWidth()) { Text("Подарить день") }

        Text(
            "ПОДПИСКА", style = TagliType.sectionHeader, color = TagliColors.inkSoft,
            modifier = Modifier.padding(top = 8.dp),
        )
        // Purely informational card: no click handler or purchase action is attached.
        TagliCard(Modifier.fillMaxWidth()) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Text("Точный учёт еды с фото", style = TagliType.body, color = TagliColors.ink)
                Text(
                    "Fatsecret, USDA и друг по калориям — база подтверждённых блюд рядом " +
                        "с распознаванием. Цена уточняется при запуске покупки.",
                    style = TagliType.bodySmall, color = TagliColors.inkSoft,
                )
                Text(
                    "Покупка подключается отдельным релизом — когда вопрос попадёт в " +
                        "анкету ♥ Алине, бэк одним переключателем, так задумано.",
                    style = TagliType.caption, color = TagliColors.inkSoft,
                )
            }
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Builds one plan card: days and price on the left, an optional blocking reason, and a buy button
 * enabled only when nothing blocks it.
 */
@Composable
private fun PlanRow(
    plan: PremiumPlan,
    offer: PremiumOffer,
    busy: Boolean,
    onBuy: () -> Unit,
) {
    // Positive when the plan costs more than the balance: for example, 300 points against a
    // balance of 120 gives 180. Zero or negative means the plan is affordable.
    val shortfall = plan.points - offer.balance
    // Две причины блокировки: план выходит за доступные дни или не хватает баллов.
    val blockedReason = when {
        // The days check wins over the points check. A 30-day plan with availableDays 10 shows
        // this text even if the balance is also too low.
        plan.days > offer.availableDays -> "уже оплачено надолго вперёд"
        // With the example above this reads as short by 180.
        shortfall > 0 -> "не хватает ${TagliFormat.int(shortfall.toInt())}"
        else -> null
    }
    TagliCard(Modifier.fillMaxWidth()) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(Modifier.weight(1f)) {
                Text(
                    "${plan.days} ${daysWord(plan.days)}".uppercase(),
                    style = TagliType.labelDish,
                    color = TagliColors.ink,
                )
                Text(
                    "${TagliFormat.int(plan.points)} ${pointsWord(plan.points)}",
                    style = TagliType.number,
                    color = TagliColors.inkSoft,
                )
                // The reason line is shown only when a plan is blocked, so affordable rows stay
                // two lines tall.
                if (blockedReason != null) {
                    Text(
                        blockedReason,
                        style = TagliType.caption,
                        color = TagliColors.warnText,
                    )
                }
            }
            // The button also disables on busy, so onBuy runs only for an unblocked plan when no
            // operation is in progress.
            val disabled = blockedReason != null || busy
            TagliButton(
                onClick = onBuy,
                enabled = !disabled,
            ) { Text("Купить") }
        }
    }
}

/**
 * Draws the offer as a tilted sticker: a title and status, a framed list of perks, a free-features
 * note, and a barcode footer.
 */
@Composable
private fun PremiumLabel(offer: PremiumOffer, modifier: Modifier = Modifier) {
    // Remembered so the same shape instance is reused for both the shadow and the background on
    // every recomposition.
    val tail = remember { ScallopEdgeShape() }
    // rotate is outermost, so the shadow and the fill tilt together. The shadow comes before
    // background, so it is drawn underneath the fill.
    val sticker = modifier
        .rotate(-1.2f)
        .width(300.dp)
        .labelShadow(tail)
        .background(TagliColors.thermal, tail)
    Column(
        sticker.padding(start = 16.dp, top = 18.dp, end = 16.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top,
        ) {
            Text("TAGLI\nПРЕМИУМ", style = TagliType.labelDish, color = TagliColors.ink)
            // The expiry date is shown only when the offer is active and until is set. An active
            // offer without a date, or an inactive one with a date, shows the not-active text.
            val status = offer.until
                ?.takeIf { offer.active }
                ?.let { "годен\n${formatUntil(it)}" }
                ?: "не\nактивен"
            Text(status, style = TagliType.labelTime, color = TagliColors.ink)
        }

        // The frame is drawn behind the column before the padding is applied, so the 1.5 dp
        // rectangle follows the column's outer bounds and the perks sit 10 dp inside it.
        Column(
            Modifier
                .fillMaxWidth()
                .drawBehind {
                    drawRect(
                        TagliColors.ink,
                        style = Stroke(width = 1.5.dp.toPx()),
                    )
                }
                .padding(10.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            Text("СОСТАВ:", style = TagliType.labelHead, color = TagliColors.ink)
            Perk("голосовой ввод")
            Perk("консультант по питанию")
            Perk("утренний листок-совет")
            Perk("темы блокнота — скоро")
        }
        Text(
            "Фото, «опишу словами», дневник, итоги, друзья и семья — " +
                "бесплатно всегда.",
            style = TagliType.labelSmall, color = TagliColors.ink,
        )
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Barcode on the left, footer text pinned to the right and aligned on the bottom edge.
            LabelBarcode()
            Text("№ 0001 · Tagli", style = TagliType.labelHead, color = TagliColors.ink)
        }
    }
}

/**
 * One perk line: a 14 dp check icon followed by the text in upper case.
 */
@Composable
private fun Perk(text: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        TagliIcon(R.drawable.ic_check, null, Modifier.size(14.dp), TagliColors.ink)
        Text(text.uppercase(), style = TagliType.labelSmall, color = TagliColors.ink)
    }
}

/**
 * Декоративный штрихкод: ширины штрихов и промежутков берутся из Random
 * с фиксированным сидом, поэтому рисунок одинаков при каждом запуске.
 */
@Composable
private fun LabelBarcode() {
    // Built once per composition, so redraws reuse the same 30 widths and 30 gaps.
    val bars = remember {
        val rnd = Random(2026)
        // Each bar is 2 dp wide with probability 0.35, and 1 dp otherwise.
        val widths = List(30) { if (rnd.nextFloat() < 0.35f) 2 else 1 }
        // nextInt(3) returns 0 to 2, so gaps are 1 to 3 dp.
        val gaps = List(30) { rnd.nextInt(3) + 1 }
        widths to gaps
    }
    Spacer(
        Modifier
            .width(110.dp)
            .height(22.dp)
            .drawBehind {
                // Bar and gap units are converted from dp to pixels so the pattern scales with
                // density.
                val px = 1.dp.toPx()
                var x = 0f
                // Штрихи рисуются, пока помещаются по ширине.
                for (i in bars.first.indices) {
                    val w = bars.first[i] * px
                    // Only the bar is tested against the 110 dp width. The gap after the last
                    // drawn bar may pass the edge, but nothing more is drawn.
                    if (x + w > size.width) break
                    drawRect(TagliColors.ink, topLeft = Offset(x, 0f), size = Size(w, size.height))
                    x += w + bars.second[i] * px
                }
            },
    )
}

/**
 * Shadow helper for the sticker shape. On Q and newer it uses the platform elevation shadow tinted
 * with ink, and on older versions it paints offset outlines.
 */
private fun Modifier.labelShadow(shape: Shape): Modifier {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        return shadow(3.dp, shape, ambientColor = TagliColors.ink, spotColor = TagliColors.ink)
    }
    // На старых API тень рисуется вручную двумя сдвинутыми полупрозрачными контурами.
    return drawBehind {
        // The outline is computed once from the current size and layout direction and reused for
        // both layers.
        val outline = shape.createOutline(size, layoutDirection, this)
        // The fainter layer is shifted 3 dp down. The finally block undoes the shift, so later
        // drawing is not offset even if drawOutline throws.
        drawContext.transform.translate(left = 0f, top = 3.dp.toPx())
        try {
            drawOutline(outline, TagliColors.inkFixed.copy(alpha = 0.06f))
        } finally {
            drawContext.transform.translate(left = 0f, top = -3.dp.toPx())
        }
        // The darker layer sits 1 dp down and is painted after the faint one, so it lies on top
        // near the edge. The sticker's background then covers all but the offset strip.
        drawContext.transform.translate(left = 0f, top = 1.dp.toPx())
        try {
            drawOutline(outline, TagliColors.inkFixed.copy(alpha = 0.20f))
        } finally {
            drawContext.transform.translate(left = 0f, top = -1.dp.toPx())
        }
    }
}

/**
 * Gift dialog: the user picks a term chip and a friend, and send stays disabled until gift.canSend
 * is true and nothing is busy.
 */
@Composable
private fun GiftDialog(
    gift: GiftState,
    plans: List<PremiumPlan>,
    busy: Boolean,
    error: String?,
    onPlan: (String) -> Unit,
    onRecipient: (String) -> Unit,
    onSend: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Outside taps and back are ignored while busy, matching the disabled cancel button.
    AlertDialog(
        onDismissRequest = { if (!busy) onDismiss() },
        confirmButton = {
            TextButton(onClick = onSend, enabled = gift.canSend && !busy) {
                Text(if (busy) "Минуту…" else "Подарить")
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = !busy) {
                Text("Отмена")
            }
        },
        title = {
            Text("Подарить день премиума")
        },
        text = {
            Column(
                Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(10.dp),
            ) {
                Text("Срок", style = TagliType.sectionHeader, color = TagliColors.inkSoft)
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // One chip per plan, selected when its code matches gift.planCode. The label
                    // shows the raw point count without TagliFormat.
                    plans.forEach { plan ->
                        TagliFilterChip(
                            selected = gift.planCode == plan.code,
                            onClick = { onPlan(plan.code) },
                            label = { Text("${plan.days} дн. · ${plan.points}") },
                        )
                    }
                }
                Text("Кому", style = TagliType.sectionHeader, color = TagliColors.inkSoft)
                // Branch order matters. A null friends list always shows loading, and failed is
                // checked only once friends is non-null, before the empty-list case.
                when {
                    gift.friends == null -> LoadingLine()
                    gift.failed -> Text(
                        "Не удалось загрузить друзей.",
                        style = TagliType.bodySmall,
                    )
                    gift.friends.isEmpty() -> Text(
                        "Пока некому: подарить можно другу из раздела «Друзья».",
                        style = TagliType.bodySmall,
                    )
                    else -> gift.friends.forEach { friend ->
                        Row(
                            Modifier
                                .fillMaxWidth()
                                .heightIn(min = 44.dp)
                                .selectable(
                                    selected = gift.recipientId == friend.userId,
                                    onClick = { onRecipient(friend.userId) },
                                    role = Role.RadioButton,
                                ),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // The radio button has no own click handler; the whole selectable row
                            // handles taps, so the hit area is the full row of at least 44 dp.
                            RadioButton(
                                selected = gift.recipientId == friend.userId,
                                onClick = null,
                                colors = RadioButtonDefaults.colors(selectedColor = TagliColors.accent),
                            )
                            // Friends without a display name get a fixed fallback label.
                            Text(
                                friend.displayName ?: "Друг без имени",
                                modifier = Modifier.padding(start = 8.dp),
                                style = TagliType.body,
                            )
                        }
                    }
                }
                // The error is shown under the recipient list, inside the scrolling column.
                error?.let {
                    Text(it, color = TagliColors.warnText, style = TagliType.bodySmall)
                }
            }
        },
    )
}

/**
 * Full-screen error with a retry button. Each known PremiumError case gets its own text, and null
 * or any other subtype gets the generic text.
 */
@Composable
private fun LoadError(error: PremiumError?, onRetry: () -> Unit) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            Modifier.padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = when (error) {
                    PremiumError.Network -> networkErrorText()
                    PremiumError.Unauthorized -> "Сессия истекла. Войди заново"
                    is PremiumError.Server -> serverErrorText(error.code)
                    else -> "Не удалось загрузить"
                },
                style = TagliType.body,
            )
            // Retry calls the view model's load method passed in by PaywallScreen.
            TagliButton(onClick = onRetry) { Text("Повторить") }
        }
    }
}
