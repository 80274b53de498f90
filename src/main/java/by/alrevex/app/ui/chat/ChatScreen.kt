/*
 * Draws a chat with a consultant from the state collected from ChatViewModel.uiState. User actions
 * go back to the model as method references: drafts, sending, retries, applying or rejecting
 * proposed actions, clearing, and dismissing errors or messages. The screen stacks a header, the
 * message area, an optional error banner, and either the input row or a premium banner. A
 * confirmation dialog appears on top when state.confirmClear is set. Consultant replies are split
 * into thought and action cards, and each action's status decides whether it shows buttons or a
 * result line.
 */
package by.alrevex.app.ui.chat

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.domain.chat.ChatError
import by.alrevex.app.domain.chat.ChatMessage
import by.alrevex.app.domain.notebook.ActionStatus
import by.alrevex.app.domain.notebook.ConsultantAction
import by.alrevex.app.domain.notebook.ConsultantCard
import by.alrevex.app.ui.components.HeaderSlotSpacer
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Время отправки сообщения, напр. "18:42", в часовом поясе устройства. */
private val timeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/**
 * Экран чата с консультантом: лента сообщений (пользователь — справа, ответы — слева),
 * поле ввода и счётчик вопросов. Если консультант недоступен — баннер «Премиум»
 * вместо поля ввода (ленту читать можно всегда).
 */
@Composable
fun ChatScreen(
    onOpenPaywall: () -> Unit,
    modifier: Modifier = Modifier,
    model: ChatViewModel = hiltViewModel(),
) {
    val state by model.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect is keyed on the message value, so it runs again only when state.message changes.
    // A null message shows nothing. After the toast is shown, model.consumeMessage is called.
    LaunchedEffect(state.message) {
        state.message?.let { Toast.makeText(context, it, Toast.LENGTH_SHORT).show(); model.consumeMessage() }
    }
    // imePadding lifts the whole column above the keyboard, so the input row stays visible while
    // typing.
    Column(modifier = modifier.fillMaxSize().imePadding()) {
        // The clear button is disabled while there are no messages, so the dialog can only be
        // requested when something can be deleted.
        Header(
            canClear = state.messages.isNotEmpty(),
            onClear = model::requestClear,
        )

        // weight(1f) gives the message area all height left after the header, error banner and
        // bottom controls. Without it, the list would push the input off screen.
        Box(modifier = Modifier.weight(1f)) {
            // Branch order matters: loading wins over emptiness, so an empty list during loading
            // shows the loading caption rather than the empty hint.
            when {
                state.loading -> Box(Modifier.fillMaxSize().padding(top = 48.dp), contentAlignment = Alignment.TopCenter) {
                    Text("открываю переписку…", color = TagliColors.inkSoft, style = TagliType.caption)
                }
                state.messages.isEmpty() -> EmptyHint(Modifier.fillMaxSize())
                else -> MessageList(
                    messages = state.messages,
                    sending = state.sending,
                    busyActions = state.busyActions,
                    onRetry = model::retry,
                    onApply = model::applyAction,
                    onReject = model::rejectAction,
                )
            }
        }

        // The banner sits between the feed and the input and is drawn only while state.error is
        // non-null.
        state.error?.let { err ->
            ErrorBanner(error = err, onDismiss = model::dismissError)
        }

        if (state.available) {
            // A null remainingToday is shown as 0, so the counter reads that today's questions are
            // used up. For example, null gives "Вопросы на сегодня кончились".
            if (state.showRemaining) {
                Text(
                    text = remainingText(state.remainingToday ?: 0),
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.labelSmall,
                )
            }
            InputRow(
                draft = state.draft,
                canSend = state.canSend,
                sending = state.sending,
                onDraftChange = model::setDraft,
                onSend = model::send,
            )
        } else {
            // Only the bottom controls are swapped, and the message area above is unaffected by
            // state.available.
            PremiumBanner(onOpenPaywall = onOpenPaywall)
        }
    }
    // The dialog is placed outside the column so it overlays the screen. Tapping outside and
    // "Отмена" both route to model.dismissClear.
    if (state.confirmClear) {
        AlertDialog(
            onDismissRequest = model::dismissClear,
            confirmButton = {
                TextButton(onClick = model::confirmClear) {
                    Text("Очистить")
                }
            },
            dismissButton = {
                TextButton(onClick = model::dismissClear) {
                    Text("Отмена")
                }
            },
            title = { Text("Очистить переписку?") },
            text = { Text("Все сообщения будут удалены.") },
        )
    }
}

/** Заголовок чата с кнопкой очистки переписки. */
@Composable
private fun Header(canClear: Boolean, onClear: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fills the left slot so that SpaceBetween centres the title between it and the clear
        // button.
        HeaderSlotSpacer()
        Text("Консультант", color = TagliColors.ink, style = TagliType.screenTitle)
        TextButton(onClick = onClear, enabled = canClear) {
            Text("Очистить")
        }
    }
}

/**
 * Renders the feed with the newest item at the bottom. Each message row is produced by
 * ChatItemContent, which is built from the reversed list and the callbacks and invoked with the
 * row index. Message ids serve as item keys, so they must be unique within the list.
 */
@Composable
private fun MessageList(
    messages: List<ChatMessage>,
    sending: Boolean,
    busyActions: Set<String>,
    onRetry: (String) -> Unit,
    onApply: (String) -> Unit,
    onReject: (String) -> Unit,
) {
    // Лента всегда у самого свежего. reverseLayout кладёт первый элемент в нижний угол
    // экрана, поэтому список рисуем в обратном порядке (asReversed): самое свежее — физически
    // первым внизу. Ключи держат позицию по элементу, и новый элемент на свежем конце остался бы
    // за краем, поэтому с каждым новым сообщением или строкой «думаю» лента переходит к нему.
    val ordered = messages.asReversed()
    val listState = rememberLazyListState()
    // Keys are the last message id and the sending flag. Index 0 is the bottom row: the thinking
    // line while sending, otherwise the newest message.
    LaunchedEffect(messages.lastOrNull()?.id, sending) { listState.scrollToItem(0) }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        reverseLayout = true,
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        // Declared before the messages, so with reverseLayout it occupies index 0 and appears
        // below the newest message.
        if (sending) item(key = "thinking") { ThinkingLine() }
        val itemContent = ChatItemContent(ordered, onRetry, busyActions, onApply, onReject)
        items(ordered.size, key = { ordered[it].id }) { index -> itemContent(this, index) }
    }
}

/** Вопрос пользователя — строкой справа, без рамки. */
@Composable
internal fun UserLine(message: ChatMessage, onRetry: () -> Unit) {
    // Everything is right-aligned, and the text is capped at 300dp so long questions wrap instead
    // of spanning the screen.
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Text(
            text = message.text,
            modifier = Modifier.widthIn(max = 300.dp),
            color = when {
                message.failed -> TagliColors.warnText
                message.pending -> TagliColors.inkSoft
                else -> TagliColors.ink
            },
            style = TagliType.body,
            textAlign = TextAlign.End,
        )
        // A failed message shows a retry button in place of its time. Otherwise the time appears
        // only when sentAt is non-null, formatted in the device's zone.
        if (message.failed) {
            TextButton(onClick = onRetry) { Text("Повторить") }
        } else {
            message.sentAt?.let { ts ->
                Text(timeFormatter.format(ts.atZone(ZoneId.systemDefault())), color = TagliColors.inkSoft, style = TagliType.caption)
            }
        }
    }
}

/**
 * Ответ консультанта: мысли — рамкой во всю ширину, действия — отдельными рамками
 * под ними (ожидающее — «ПРЕДЛАГАЮ…», остальные — «ПРЕДЛАГАЛ»).
 */
@Composable
internal fun ConsultantReply(
    message: ChatMessage,
    busyActions: Set<String>,
    onApply: (String) -> Unit,
    onReject: (String) -> Unit,
) {
    // Пустой список карточек — вся реплика одной мыслью.
    val cards = message.cards.ifEmpty { listOf(ConsultantCard.Thought(message.text)) }
    // The 24dp end padding keeps replies visually off the right edge, separating them from the
    // right-aligned user lines.
    Column(
        modifier = Modifier.fillMaxWidth().padding(end = 24.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        cards.forEach { card ->
            when (card) {
                is ConsultantCard.Thought -> ThoughtCard(card.text)
                is ConsultantCard.Action -> {
                    // An action card whose actionId has no entry in message.actions is skipped.
                    // return@forEach only ends this card's iteration and moves on to the next
                    // card.
                    val action = message.actions[card.actionId] ?: return@forEach
                    ActionCard(
                        action = action,
                        busy = action.id in busyActions,
                        onApply = { onApply(action.id) },
                        onReject = { onReject(action.id) },
                    )
                }
            }
        }
    }
}

/**
 * Shows one thought as full-width body text on a card background. It has a 10dp rounded corner and
 * a border at 40% of the soft ink colour.
 */
@Composable
private fun ThoughtCard(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .background(TagliColors.card, RoundedCornerShape(10.dp))
            .border(1.dp, TagliColors.inkSoft.copy(alpha = 0.4f), RoundedCornerShape(10.dp))
            .padding(horizontal = 14.dp, vertical = 10.dp),
        color = TagliColors.ink,
        style = TagliType.body,
    )
}

/**
 * Карточка действия: «ПРЕДЛАГАЮ…» (толстая рамка акцентного цвета, кнопки Применить/Отклонить)
 * или «ПРЕДЛАГАЛ» (рамка потоньше, текст статуса).
 */
@Composable
private fun ActionCard(
    action: ConsultantAction,
    busy: Boolean,
    onApply: () -> Unit,
    onReject: () -> Unit,
) {
    // This single flag drives the header text, the header colour, the border colour and the border
    // width, which is 2dp for pending and 1dp otherwise.
    val isPending = action.status == ActionStatus.PENDING
    val borderColor = if (isPending) TagliColors.accent else TagliColors.inkSoft.copy(alpha = 0.5f)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TagliColors.card, RoundedCornerShape(10.dp))
            .border(if (isPending) 2.dp else 1.dp, borderColor, RoundedCornerShape(10.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = if (isPending) "ПРЕДЛАГАЮ…" else "ПРЕДЛАГАЛ",
            color = if (isPending) TagliColors.accent else TagliColors.inkSoft,
            style = TagliType.sectionHeader,
        )
        Text(action.title, color = TagliColors.ink, style = TagliType.body)

        // Суть правки: «было» вверху и «станет» внизу, если они есть.
        if (action.before != null || action.after != null) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TagliColors.paper, RoundedCornerShape(6.dp))
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                action.before?.let {
                    Text("было:  $it", color = TagliColors.inkSoft, style = TagliType.labelSmall)
                }
                action.after?.let {
                    Text("станет: $it", color = TagliColors.ink, style = TagliType.labelSmall)
                }
            }
        }

        // Only PENDING gets buttons. Every other status, including APPLIED, FAILED, REJECTED and
        // EXPIRED, falls to the result text.
        when (action.status) {
            ActionStatus.PENDING -> {
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.Top) {
                    // While busy, both buttons are disabled and the apply label changes to
                    // "Применяю…", which blocks repeated taps on the same action.
                    TagliButton(onClick = onApply, enabled = !busy) {
                        Text(if (busy) "Применяю…" else "Применить")
                    }
                    TagliOutlinedButton(onClick = onReject, enabled = !busy) {
                        Text("Отклонить")
                    }
                }
            }
            else -> Text(
                text = statusText(action),
                color = when (action.status) {
                    // APPLIED is coloured green and FAILED is coloured with the warning colour.
                    // Every other status uses the soft ink colour.
                    ActionStatus.APPLIED -> TagliColors.goodText
                    ActionStatus.FAILED -> TagliColors.warnText
                    else -> TagliColors.inkSoft
                },
                style = TagliType.caption,
            )
        }
    }
}

/**
 * Builds the status line from the status plus the optional resultText. APPLIED with "added" gives
 * "✓ added" and with null gives "✓ Применено". FAILED with "timeout" gives "Не получилось:
 * timeout" and with null just "Не получилось". REJECTED and EXPIRED ignore resultText. Any other
 * status shows resultText, or an empty string when it is null.
 */
private fun statusText(action: ConsultantAction): String = when (action.status) {
    ActionStatus.APPLIED -> "✓ ${action.resultText ?: "Применено"}"
    ActionStatus.FAILED -> "Не получилось" + (action.resultText?.let { ": $it" } ?: "")
    ActionStatus.REJECTED -> "Отклонено"
    ActionStatus.EXPIRED -> "Устарело — спроси ещё раз, если всё ещё нужно"
    else -> action.resultText ?: ""
}

/** Серая строка-ожидание, пока консультант отвечает. */
@Composable
internal fun ThinkingLine() {
    // Drawn as the bottom row of the feed while state.sending is true.
    Text("консультант пишет…", color = TagliColors.inkSoft, style = TagliType.adviceNote)
}

@Composable
private fun InputRow(
    draft: String,
    canSend: Boolean,
    sending: Boolean,
    onDraftChange: (String) -> Unit,
    onSend: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Bottom,
    ) {
        // The field is disabled during sending, so the draft cannot change mid-request. It grows
        // up to 4 lines and then scrolls.
        OutlinedTextField(
            value = draft,
            onValueChange = onDraftChange,
            modifier = Modifier.weight(1f),
            enabled = !sending,
            placeholder = { Text("Спроси консультанта…") },
            maxLines = 4,
        )
        // Enablement comes only from canSend, which the view model computes. The 4dp bottom
        // padding aligns the button with the text field's baseline area in the bottom-aligned row.
        TagliButton(
            onClick = onSend,
            modifier = Modifier.padding(bottom = 4.dp),
            enabled = canSend,
        ) {
            Text("Отправить")
        }
    }
}

/**
 * Replaces the input row when the consultant is unavailable. Its only action forwards to
 * onOpenPaywall.
 */
@Composable
private fun PremiumBanner(onOpenPaywall: () -> Unit) {
    TagliCard(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                TagliIcon(R.drawable.ic_lock, null, modifier = Modifier.padding(end = 8.dp))
                Text("Консультант входит в премиум", style = MaterialTheme.typography.titleSmall)
            }
            Text(
                "Прошлые вопросы остаются доступными — их можно перечитать в любой момент. " +
                    "Премиум можно взять за баллы.",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            TagliButton(onClick = onOpenPaywall, modifier = Modifier.fillMaxWidth()) {
                Text("Открыть премиум")
            }
        }
    }
}

/**
 * Shown only when loading is finished and the message list is empty, centred in the message area.
 */
@Composable
private fun EmptyHint(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        Text(
            "Спроси, что приготовить на ужин, чем заменить продукт или укладываешься ли ты в норму.",
            modifier = Modifier.padding(32.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            textAlign = TextAlign.Center,
        )
    }
}

/**
 * Maps each ChatError case to a line of text in the error colour. The close button hands control
 * back through onDismiss.
 */
@Composable
private fun ErrorBanner(error: ChatError, onDismiss: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        val text = when (error) {
            ChatError.Network -> networkErrorText()
            is ChatError.Server -> if (error.code == 503)
                "Консультант сейчас недоступен. Попробуй позже" else serverErrorText(error.code)
            ChatError.Unauthorized -> "Сессия истекла. Войди заново"
            ChatError.PremiumRequired -> "Консультант входит в премиум"
            is ChatError.TooMany -> error.retryAfterSeconds?.let {
                when {
                    it > 60 * 60 -> "Вопросы на сегодня кончились. Лимит обновится после полуночи"
                    it > 60 -> "Слишком часто. Повтори через ${it / 60} мин"
                    else -> "Слишком часто. Повтори через $it с"
                }
            } ?: "Слишком много запросов. Попробуй позже"
        }
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.error,
            style = MaterialTheme.typography.bodySmall,
        )
        TextButton(onClick = onDismiss) { Text("Закрыть") }
    }
}

/**
 * Picks the Russian word form by exact value. 0 has its own wording, 1 is singular, and 2 to 4 use
 * "вопроса". For example, 3 gives "Осталось 3 вопроса на сегодня", while 7 falls to "вопросов".
 */
private fun remainingText(remaining: Int): String = when (remaining) {
    0 -> "Вопросы на сегодня кончились"
    1 -> "Остался 1 вопрос на сегодня"
    in 2..4 -> "Осталось $remaining вопроса на сегодня"
    else -> "Осталось $remaining вопросов на сегодня"
}
