/*
 * Shows the friends shelf: it collects FriendsViewModel's UI state and draws incoming request
 * cards, then a loading caption, an error with a retry button, or the shelf of friend spines,
 * followed by outgoing requests. Taps and menu actions only call view model methods such as
 * accept, decline, load, removeFriend and block, and the next state they produce drives what is
 * drawn. Blocking takes two steps: the spine menu sets the local pendingBlock, and only the
 * confirm button in the dialog calls block. The add-friend dialog is shown whenever the state
 * holds an addDialog value.
 */
package by.alrevex.app.ui.shelf

import android.widget.Toast
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.domain.friends.Friend
import by.alrevex.app.domain.friends.FriendFeedItem
import by.alrevex.app.domain.friends.FriendRequest
import by.alrevex.app.ui.components.BackButton
import by.alrevex.app.ui.components.PersonPhoto
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.friends.AddFriendDialog
import by.alrevex.app.ui.friends.FriendsViewModel
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** «Полка» — блокноты друзей корешками на полке; тап по корешку открывает друга. */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun ShelfScreen(
    onBack: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenFriend: (userId: String, name: String) -> Unit,
    viewModel: FriendsViewModel = hiltViewModel(),
) {
    // Every new uiState value triggers a recomposition. Collection pauses while the lifecycle is
    // below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This state is kept on the screen, not in the view model. Non-null opens the confirm dialog
    // at the bottom of this function. It uses remember, not rememberSaveable, so a configuration
    // change drops a pending confirmation.
    var pendingBlock by remember { mutableStateOf<Friend?>(null) }

    // The effect restarts only when message changes. A null message shows nothing. consumeMessage
    // is called right after the toast is shown.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(TagliColors.shelfWood),
    ) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BackButton(onBack)
            Text(
                "Полка",
                style = TagliType.screenTitle,
                color = TagliColors.inkFixed,
                modifier = Modifier.weight(1f).semantics { heading() },
            )
            IconButton(onClick = onOpenPrivacy) {
                TagliIcon(R.drawable.ic_lock, "Кого вы добавили и кто вас заблокировал")
            }
        }
        // A pull gesture calls load, the same call the retry button makes. The spinner follows
        // state.refreshing, not state.loading.
        PullToRefreshBox(
            isRefreshing = state.refreshing,
            onRefresh = { viewModel.load() },
            modifier = Modifier.fillMaxSize(),
        ) {
            // The column scrolls, so pull gestures reach PullToRefreshBox through nested scrolling
            // even when the content is short.
            Column(
                Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 14.dp, vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(14.dp),
            ) {
                // Incoming requests are drawn above the branches below whatever the loading or
                // error state is. A card's buttons are disabled while its friendshipId is in
                // state.busy.
                state.incoming.forEach { request ->
                    IncomingCard(
                        request = request,
                        busy = request.friendshipId in state.busy,
                        onAccept = { viewModel.accept(request.friendshipId) },
                        onDecline = { viewModel.decline(request.friendshipId) },
                    )
                }
                when {
                    // Order matters. Loading and error replace the shelf only while no friends are
                    // known, so a refresh or error with friends already loaded keeps the shelf
                    // visible. Every other case, an empty friend list included, falls through to
                    // Shelf.
                    state.loading && state.friends.isEmpty() ->
                        Text(
                            "снимаю блокноты с полки…",
                            style = TagliType.caption,
                            color = TagliColors.inkSoftFixed,
                            modifier = Modifier.padding(top = 24.dp).align(Alignment.CenterHorizontally),
                        )
                    // Only shown when an error is present and the friends list is empty.
                    state.error != null && state.friends.isEmpty() -> Column(
                        Modifier.fillMaxWidth().padding(top = 24.dp),
                        verticalArrangement = Arrangement.spacedBy(10.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Text("Полку не удалось загрузить", style = TagliType.body, color = TagliColors.inkFixed)
                        TagliButton(onClick = { viewModel.load() }) { Text("Повторить") }
                    }
                    else -> Shelf(
                        friends = state.friends,
                        feed = state.feed,
                        onOpen = { f -> onOpenFriend(f.userId, f.displayName ?: "Друг") },
                        onAdd = viewModel::openAddDialog,
                        onRemove = { f -> viewModel.removeFriend(f.userId) },
                        onBlock = { f -> pendingBlock = f },
                    )
                }
                // Shown only once loading has finished without error. It sits below the Shelf,
                // which in this case holds just the add spine.
                if (state.friends.isEmpty() && !state.loading && state.error == null) {
                    Text(
                        "Полка пока пустая. Обменяйтесь кодами — и блокнот друга встанет сюда корешком.",
                        style = TagliType.bodySmall,
                        color = TagliColors.inkFixed,
                    )
                }
                // Outgoing requests are listed as plain text with no actions. A missing display
                // name falls back to a placeholder.
                if (state.outgoing.isNotEmpty()) {
                    Text("ЖДУТ ОТВЕТА", style = TagliType.sectionHeader, color = TagliColors.inkFixed)
                    state.outgoing.forEach {
                        Text(
                            "${it.user.displayName ?: "Без имени"} — заявка отправлена",
                            style = TagliType.bodySmall,
                            color = TagliColors.inkSoftFixed,
                        )
                    }
                }
                Spacer(Modifier.height(24.dp))
            }
        }
    }

    // The dialog's contents come from the view model. Input, submit and dismiss all go back to it,
    // and the dialog disappears once addDialog becomes null.
    state.addDialog?.let { dialog ->
        AddFriendDialog(
            state = dialog,
            onInput = viewModel::onCodeInput,
            onSubmit = viewModel::submitCode,
            onDismiss = viewModel::closeAddDialog,
        )
    }

    // Confirm calls block and then clears pendingBlock. Dismissing or tapping the keep button only
    // clears it. Removing from the spine menu goes straight to removeFriend with no dialog.
    pendingBlock?.let { friend ->
        AlertDialog(
            onDismissRequest = { pendingBlock = null },
            title = { Text("Удалить и заблокировать?") },
            text = { Text("${friend.displayName ?: "Этот человек"} исчезнет с полки и не сможет снова прислать заявку. Снять блокировку можно в «Что видят друзья».") },
            confirmButton = {
                TextButton(onClick = {
                    viewModel.block(friend.userId)
                    pendingBlock = null
                }) { Text("Удалить и заблокировать") }
            },
            dismissButton = { TextButton(onClick = { pendingBlock = null }) { Text("Оставить") } },
        )
    }
}

/**
 * Lays the spines out in rows of perRow slots, each row standing on a Plank.
 */
@Composable
private fun Shelf(
    friends: List<Friend>,
    feed: List<FriendFeedItem>,
    onOpen: (Friend) -> Unit,
    onAdd: () -> Unit,
    onRemove: (Friend) -> Unit,
    onBlock: (Friend) -> Unit,
) {
    // Rebuilt only when feed changes. If two feed items share a userId, associateBy keeps the last
    // one.
    val feedById = remember(feed) { feed.associateBy { it.userId } }
    BoxWithConstraints(Modifier.fillMaxWidth()) {
        // Spine count per row. The row's 6 dp padding on each side is taken off the width, and
        // adding one Gap covers the missing gap after the last spine. At 360 dp this gives
        // (348 + 8) / (58 + 8) = 5.39, so 5 spines. The row never holds fewer than 3, even on a
        // screen too narrow to fit them.
        val perRow = ((maxWidth - 12.dp + Gap) / (SpineWidth + Gap)).toInt().coerceAtLeast(3)
        // The null entry renders as AddSpine, so even an empty friend list gives one row holding
        // only the add slot. For example, with 7 friends and perRow 5, the 8 items split into rows
        // of 5 and 3.
        val items = friends + null // последний слот всегда «+»
        Column(verticalArrangement = Arrangement.spacedBy(18.dp)) {
            // chunked leaves a shorter last row. That row keeps the start alignment, so it is not
            // centred.
            items.chunked(perRow).forEach { row ->
                Column {
                    // Bottom alignment makes spines of different heights stand on the same plank
                    // line.
                    Row(
                        Modifier.padding(horizontal = 6.dp),
                        horizontalArrangement = Arrangement.spacedBy(Gap),
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        row.forEach { friend ->
                            if (friend == null) {
                                AddSpine(onAdd)
                            } else {
                                Spine(
                                    friend = friend,
                                    item = feedById[friend.userId],
                                    onOpen = { onOpen(friend) },
                                    onRemove = { onRemove(friend) },
                                    onBlock = { onBlock(friend) },
                                )
                            }
                        }
                    }
                    // Drawn after every row, the last one included.
                    Plank()
                }
            }
        }
    }
}

/** Полка-доска: заливка, светлое ребро сверху, тёмная тень под доской. */
@Composable
private fun Plank() {
    // Draw order matters: the shadow-coloured fill, then a 3 dp light edge on top, then a dark
    // strip starting at size.height. That strip lies below the 14 dp box and spills into the 18 dp
    // gap between rows, because nothing clips it.
    Box(
        Modifier
            .fillMaxWidth()
            .height(14.dp)
            .drawBehind {
                drawRect(TagliColors.shelfWoodShadow)
                drawRect(Color.White.copy(alpha = 0.18f), size = Size(size.width, 3.dp.toPx()))
                drawRect(
                    Color.Black.copy(alpha = 0.25f),
                    topLeft = Offset(0f, size.height),
                    size = Size(size.width, 4.dp.toPx()),
                )
            },
    )
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun Spine(
    friend: Friend,
    item: FriendFeedItem?,
    onOpen: () -> Unit,
    onRemove: () -> Unit,
    onBlock: () -> Unit,
) {
    // A spineColor outside the list's index range, negative or too large, falls back to the first
    // choice.
    val bg = TagliColors.spineChoices.getOrElse(friend.spineColor) { TagliColors.spineChoices[0] }
    // A light background (luminance above 0.5) gets the dark ink. A darker one gets the paper
    // colour, so the name and numbers stay readable.
    val ink = if (bg.luminance() > 0.5f) TagliColors.inkFixed else TagliColors.paperFixed
    // Falls back from display name to username to a generic word. The same value feeds the spine
    // text and the accessibility label.
    val name = friend.displayName ?: friend.username ?: "Друг"
    // Each spine keeps its own menu flag, and a long press opens only that spine's menu.
    var menu by remember { mutableStateOf(false) }
    // Корешок ниже полной высоты на 0–24 dp, стабильно по id.
    val shortenDp = (friend.userId.hashCode().and(Int.MAX_VALUE) % 5) * 6

    // The spine height is SpineHeight minus shortenDp. Masking the sign bit keeps the remainder in
    // 0..4, so heights run from 196 dp down to 172 dp. The same userId always gives the same
    // height.
    Box {
        // Modifier order matters. drawBehind comes before background, so the shadow, shifted 2 dp
        // right, is painted first and shows only past the right edge and around the rounded top
        // corners. Padding comes last, so the click area and the shadow cover the whole spine.
        Column(
            modifier = Modifier
                .width(SpineWidth)
                .height(SpineHeight - shortenDp.dp)
                .drawBehind {
                    // Лёгкая тень корешка, сдвинутая вправо.
                    drawRect(
                        Color.Black.copy(alpha = 0.22f),
                        topLeft = Offset(2.dp.toPx(), 0f),
                        size = size,
                    )
                }
                .background(bg, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                .combinedClickable(
                    role = Role.Button,
                    onClick = onOpen,
                    onLongClick = { menu = true },
                    onLongClickLabel = "Действия",
                )
                .semantics(mergeDescendants = true) {
                    // Children are merged into one node, and the streak is read out only when it
                    // is positive.
                    contentDescription = buildString {
                        append("Блокнот: ").append(name)
                        if (friend.streak > 0) append(", серия ").append(friend.streak)
                    }
                }
                .padding(top = 6.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            PersonPhoto(
                friend.userId,
                friend.photoVersion,
                40.dp,
                53.dp,
                2.dp,
            )
            // Имя — вертикально, повёрнуто вдоль корешка.
            Box(Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
                // The text is laid out in a fixed 110 by 22 dp box that ignores the 58 dp spine
                // width and is then rotated to read bottom to top. Rotation only affects drawing,
                // and the oversized box is centred by the parent Box. Names wider than 110 dp are
                // cut with an ellipsis.
                Text(
                    text = name,
                    style = TagliType.tab,
                    color = ink,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier
                        .requiredSize(width = 110.dp, height = 22.dp)
                        .rotate(-90f),
                )
            }
            // The count appears only when a feed item exists, hasData is true and mealCount is
            // non-null.
            item?.takeIf { it.hasData }?.mealCount?.let {
                Text("$it×", style = TagliType.labelHead, color = ink)
            }
            // The ring is always drawn. The number inside appears only for a positive streak and
            // is capped, so a streak of 1234 shows as 999.
            Box(
                modifier = Modifier.size(24.dp).border(1.5.dp, ink, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                if (friend.streak > 0) {
                    Text("${friend.streak.coerceAtMost(999)}", style = TagliType.labelHead, color = ink)
                }
            }
        }
        // Each item closes the menu before running its action. Blocking goes on to the confirm
        // dialog in ShelfScreen, while removing acts at once.
        DropdownMenu(expanded = menu, onDismissRequest = { menu = false }) {
            DropdownMenuItem(text = { Text("Открыть блокнот") }, onClick = { menu = false; onOpen() })
            DropdownMenuItem(text = { Text("Убрать с полки") }, onClick = { menu = false; onRemove() })
            DropdownMenuItem(text = { Text("Заблокировать друга") }, onClick = { menu = false; onBlock() })
        }
    }
}

/** «+»-корешок в рамке: добавить друга. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun AddSpine(onAdd: () -> Unit) {
    // 172 dp is the same height as the shortest possible friend spine, SpineHeight minus 24.
    Box(
        modifier = Modifier
            .width(SpineWidth)
            .height(SpineHeight - 24.dp)
            .border(1.5.dp, TagliColors.inkSoftFixed, RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
            .combinedClickable(role = Role.Button, onClick = onAdd, onClickLabel = "Добавить друга"),
        contentAlignment = Alignment.Center,
    ) {
        TagliIcon(R.drawable.ic_plus, "Добавить друга", tint = TagliColors.inkFixed)
    }
}

/**
 * Both buttons share one busy flag, so neither can be tapped again while a request for this
 * friendship is in state.busy.
 */
@Composable
private fun IncomingCard(
    request: FriendRequest,
    busy: Boolean,
    onAccept: () -> Unit,
    onDecline: () -> Unit,
) {
    Column(
        Modifier
            .fillMaxWidth()
            .background(TagliColors.cardFixed, RoundedCornerShape(8.dp))
            .border(1.5.dp, TagliColors.inkFixed, RoundedCornerShape(8.dp))
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        // A missing display name is replaced by a generic word.
        Text(
            "${request.user.displayName ?: "Кто-то"} хочет поставить твой блокнот к себе на полку",
            style = TagliType.bodySmall,
            color = TagliColors.inkFixed,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
            TagliButton(onClick = onAccept, enabled = !busy) { Text("Принять") }
            TagliOutlinedButton(onClick = onDecline, enabled = !busy) { Text("Отклонить") }
        }
    }
}

/**
 * SpineWidth and Gap also feed the perRow formula in Shelf, so changing either one changes how
 * many spines fit in a row.
 */
private val SpineWidth = 58.dp
/**
 * Spine heights run from this value down to this value minus 24 dp. AddSpine uses that lowest
 * height.
 */
private val SpineHeight = 196.dp
private val Gap = 8.dp
