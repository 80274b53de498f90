/*
 * Compose UI for the friends feature: FriendsScreen collects FriendsViewModel.uiState and shows
 * one of three bodies, either a spinner, an error panel with retry, or a pull-to-refresh list of
 * incoming requests, today's friend progress and sent requests. User actions go back to the view
 * model as callbacks. The remove and block confirmations are held as local remembered state, so a
 * long press leads to the remove dialog and optionally on to the block dialog, and the view model
 * is not called until a confirm button is pressed. One-off messages are shown in a snackbar and
 * then consumed, and the add-friend dialog appears whenever state.addDialog is non-null.
 */
package by.alrevex.app.ui.friends

import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import by.alrevex.app.domain.friends.FriendFeedItem
import by.alrevex.app.domain.friends.FriendRequest
import by.alrevex.app.domain.friends.FriendsError
import by.alrevex.app.ui.components.BackButton
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.components.formatInviteCode
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.plural
import by.alrevex.app.ui.components.serverErrorText
import by.alrevex.app.ui.components.shareInviteText
import by.alrevex.app.ui.theme.TagliType

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Список друзей с прогрессом дня, работой с заявками и добавлением по коду.
 */
@Composable
fun FriendsScreen(
    onBack: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenFamily: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: FriendsViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so
    // updates made in the background arrive when the screen becomes visible again.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val snackbars = remember { SnackbarHostState() }
    // The long-press targets live only in this composition, not in the view model, and at most one
    // of them is non-null at a time because each dialog clears its own target when it hands off or
    // closes.
    var removeTarget by remember { mutableStateOf<FriendFeedItem?>(null) }
    var blockTarget by remember { mutableStateOf<FriendFeedItem?>(null) }

    // Разовое сообщение показывается в снекбаре и затем гасится.
    state.message?.let { message ->
        LaunchedEffect(message) {
            // showSnackbar suspends until the snackbar is dismissed or times out, and only then is
            // the message consumed. If the effect is cancelled first, for example because the
            // screen leaves composition, consumeMessage is skipped and the message shows again
            // later. Keying on the text means a new, different message restarts the effect.
            snackbars.showSnackbar(message)
            viewModel.consumeMessage()
        }
    }

    // The transparent container lets whatever is drawn behind this screen show through.
    Scaffold(
        modifier = modifier.fillMaxSize(),
        snackbarHost = { SnackbarHost(snackbars) },
        containerColor = Color.Transparent,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            // Хеддер-строка: назад, заголовок, переход к настройкам приватности.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackButton(onClick = onBack)
                Text("Друзья", style = MaterialTheme.typography.titleMedium)
                TextButton(onClick = onOpenPrivacy) { Text("Лента") }
            }

            when {
                // Loading is checked before error, so an existing error stays hidden while a load
                // is running.
                state.loading -> Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center,
                ) { CircularProgressIndicator() }

                // This branch runs only when error is non-null. Retry passes true to load, unlike
                // pull-to-refresh, which calls load with its default argument.
                state.error != null -> ErrorBox(
                    error = state.error!!,
                    onRetry = { viewModel.load(true) },
                )

                else -> PullToRefreshBox(
                    isRefreshing = state.refreshing,
                    onRefresh = { viewModel.load() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Accept and decline receive a friendshipId, while the long press passes the
                    // whole FriendFeedItem up so the dialogs can show its name and later use its
                    // userId.
                    FriendsList(
                        state = state,
                        onAccept = viewModel::accept,
                        onDecline = viewModel::decline,
                        onAddFriend = viewModel::openAddDialog,
                        onOpenFamily = onOpenFamily,
                        onFriendLongClick = { removeTarget = it },
                    )
                }
            }
        }
    }

    // The dialog is drawn outside the Scaffold, and whether it is visible is owned entirely by the
    // view model through state.addDialog.
    state.addDialog?.let { add ->
        AddFriendDialog(
            state = add,
            onInput = viewModel::onCodeInput,
            onSubmit = viewModel::submitCode,
            onDismiss = viewModel::closeAddDialog,
        )
    }

    // Confirming calls removeFriend, while the dismiss-side button moves the same person into
    // blockTarget and clears removeTarget, which swaps one dialog for the other. Tapping outside
    // the dialog clears it without any call.
    removeTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { removeTarget = null },
            title = { Text(target.displayName ?: "Без имени") },
            text = { Text("Убрать из друзей? Повторный запрос потребует подтверждения.") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.removeFriend(target.userId)
                    removeTarget = null
                }) { Text("Убрать") }
            },
            dismissButton = {
                TextButton(onClick = {
                    blockTarget = target
                    removeTarget = null
                }) { Text("Заблокировать") }
            },
        )
    }

    // Only the confirm button calls block; both cancel paths just clear blockTarget.
    blockTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { blockTarget = null },
            title = { Text("Заблокировать?") },
            text = {
                Text(
                    "${target.displayName ?: "Этот человек"} перестанет видеть тебя и не " +
                        "сможет отправить заявку. Снять блокировку в текущей версии нельзя.",
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.block(target.userId)
                    blockTarget = null
                }) { Text("Заблокировать") }
            },
            dismissButton = {
                TextButton(onClick = { blockTarget = null }) { Text("Отмена") }
            },
        )
    }
}

/**
 * Stateless list body: it reads everything from the state it is given and reports taps through the
 * callbacks.
 */
@Composable
private fun FriendsList(
    state: FriendsUiState,
    onAccept: (String) -> Unit,
    onDecline: (String) -> Unit,
    onAddFriend: () -> Unit,
    onOpenFamily: () -> Unit,
    onFriendLongClick: (FriendFeedItem) -> Unit,
) {
    // The order is fixed: add button, family button, incoming requests when there are any, then
    // either the friend feed or an empty hint, and finally outgoing requests when there are any.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        item {
            TagliButton(
                onClick = onAddFriend,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Добавить друга") }
        }
        item {
            // Переход на экран семьи.
            TagliOutlinedButton(
                onClick = onOpenFamily,
                modifier = Modifier.fillMaxWidth(),
            ) { Text("Семья — создать или вступить") }
        }

        if (state.incoming.isNotEmpty()) {
            item { SectionTitle("Заявки") }
            // Items are keyed by friendshipId so rows keep their identity across refreshes. A
            // LazyColumn throws if two items share a key, so the incoming list must not repeat an
            // id.
            items(state.incoming, key = { it.friendshipId }) { request ->
                RequestCard(
                    request = request,
                    busy = request.friendshipId in state.busy,
                    onAccept = { onAccept(request.friendshipId) },
                    onDecline = { onDecline(request.friendshipId) },
                )
            }
        }

        // An empty feed still lets the incoming and outgoing sections render. The hint wording
        // depends only on whether any outgoing requests exist.
        if (state.feed.isEmpty()) {
            item { EmptyHint(hasOutgoing = state.outgoing.isNotEmpty()) }
        } else {
            item { SectionTitle("Сегодня") }
            // Feed rows are keyed by userId, which must be unique within the feed.
            items(state.feed, key = { it.userId }) { item ->
                FriendCard(item, onLongClick = { onFriendLongClick(item) })
            }
        }

        if (state.outgoing.isNotEmpty()) {
            item { SectionTitle("Отправленные заявки") }
            // Sent requests are plain text with no actions, so they cannot be cancelled from here.
            items(state.outgoing, key = { it.friendshipId }) { request ->
                Text(
                    text = request.user.displayName ?: "Без имени",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/** Карточка друга с прогрессом дня по дате друга и long-press → удаление/блокировка. */
@Composable
internal fun FriendCard(item: FriendFeedItem, onLongClick: () -> Unit) {
    // The empty onClick exists only because combinedClickable requires one. The long press plays a
    // haptic tick before handing off to the caller.
    val haptics = LocalHapticFeedback.current
    TagliCard(
        modifier = Modifier.fillMaxWidth().combinedClickable(
            onClick = {},
            onLongClick = {
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                onLongClick()
            },
        ),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = item.displayName ?: "Без имени",
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = progressText(item),
                style = MaterialTheme.typography.bodyMedium,
                color = if (item.hasData) {
                    MaterialTheme.colorScheme.onSurface
                } else {
                    MaterialTheme.colorScheme.onSurfaceVariant
                },
            )
            // Дата по местному времени друга — только если она отличается от моей, иначе лишнее.
            if (item.localDate != LocalDate.now()) {
                // LocalDate.now() uses the device's default time zone and is read again on each
                // recomposition, so the line appears only when the friend's stored date differs
                // from the device's current date.
                Text(
                    text = "по местному времени: ${item.localDate.format(dayFormatter)}",
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

/**
 * Created once at file level with a fixed Russian locale, so month names stay Russian whatever the
 * device language is.
 */
private val dayFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))

/**
 * With no data a fixed placeholder is returned. Otherwise each non-null field adds one part and
 * the parts are joined with " · ". For example, percentOfTarget 80, caloriesConsumed 1500,
 * caloriesTarget null and mealCount null give "80% нормы · 1500 ккал". When hasData is true but
 * all three fields are null, the result reads as hidden data.
 */
private fun progressText(item: FriendFeedItem): String {
    if (!item.hasData) return "Сегодня записей пока нет"
    val parts = buildList {
        item.percentOfTarget?.let { add("$it% нормы") }
        item.caloriesConsumed?.let { consumed ->
            val target = item.caloriesTarget
            // The target is shown only together with the consumed value. A target without a
            // consumed value adds nothing.
            add(if (target != null) "$consumed / $target ккал" else "$consumed ккал")
        }
        // The noun form for the meal count comes from plural, which chooses among the three
        // supplied Russian forms by count.
        item.mealCount?.let { count ->
            add("$count " + plural(count, "приём", "приёма", "приёмов"))
        }
    }
    return if (parts.isEmpty()) "Данные скрыты" else parts.joinToString(" · ")
}

@Composable
internal fun RequestCard(
    request: FriendRequest,
    busy: Boolean,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    // busy disables both buttons together, which blocks a second accept or decline while one is
    // pending for this friendshipId.
    TagliCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = request.user.displayName ?: "Без имени",
                style = MaterialTheme.typography.titleSmall,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                TagliButton(
                    onClick = onAccept,
                    enabled = !busy,
                ) { Text("Принять") }
                TextButton(
                    onClick = onDecline,
                    enabled = !busy,
                ) { Text("Отклонить") }
            }
        }
    }
}

/**
 * Stateless dialog: the field shows state.input and every keystroke goes to onInput, so the typed
 * text changes only when the caller updates the state.
 */
@Composable
fun AddFriendDialog(
    state: AddFriendState,
    onInput: (String) -> Unit,
    onSubmit: () -> Unit,
    onDismiss: () -> Unit,
) {
    // The context is captured here for the share call in the button below.
    val context = LocalContext.current
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Добавить друга") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                // KeyboardCapitalization.Characters only asks the keyboard for capitals. Lowercase
                // text can still arrive through onInput.
                OutlinedTextField(
                    value = state.input,
                    onValueChange = onInput,
                    label = { Text("Код друга") },
                    singleLine = true,
                    isError = state.error != null,
                    keyboardOptions = KeyboardOptions(
                        capitalization = KeyboardCapitalization.Characters,
                    ),
                )
                // A non-null error both turns the field red and shows the message under it.
                state.error?.let {
                    Text(
                        text = it,
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                // Свой код — в том же диалоге, с кнопкой «Поделиться».
                state.myCode?.let { code ->
                    Text("Твой код", style = MaterialTheme.typography.labelMedium)
                    // formatInviteCode is applied both to the displayed code and to the shared
                    // text, so the two always match.
                    Text(
                        text = formatInviteCode(code),
                        style = TagliType.code,
                        fontFamily = FontFamily.Monospace,
                    )
                    TextButton(
                        onClick = {
                            shareInviteText(
                                context,
                                "Добавь меня в друзья в счётчике калорий. Мой код: " +
                                    formatInviteCode(code),
                            )
                        },
                    ) { Text("Поделиться") }
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = onSubmit,
                enabled = !state.inFlight && state.input.isNotBlank(),
            ) { Text("Отправить") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text("Отмена") }
        },
    )
}

@Composable
private fun SectionTitle(text: String) {
    // Shared style for the section headings in the list.
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}

/**
 * The hint changes so that a user who has sent requests is told they are waiting, not told to send
 * a code.
 */
@Composable
private fun EmptyHint(hasOutgoing: Boolean) {
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (hasOutgoing) {
                "Пока никто не ответил на твои заявки."
            } else {
                "Друзей пока нет. Отправь свой код тому, с кем хочешь делиться прогрессом."
            },
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
    }
}

@Composable
private fun ErrorBox(error: FriendsError, onRetry: () -> Unit) {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // This when is used as a value without an else branch, so it compiles only while it
            // covers every FriendsError case. A new error type forces this mapping to be updated.
            // The Server case passes its code to serverErrorText, while Rejected gets a fixed
            // text.
            val text = when (error) {
                FriendsError.Network -> networkErrorText()
                is FriendsError.Server -> serverErrorText(error.code)
                FriendsError.Unauthorized -> "Сессия истекла. Войди заново"
                is FriendsError.Rejected -> "Не удалось загрузить друзей"
            }
            Text(text = text, style = MaterialTheme.typography.bodyLarge)
            // Every error, including Unauthorized, offers the same retry callback.
            TagliButton(onClick = onRetry) { Text("Повторить") }
        }
    }
}
