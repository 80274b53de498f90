/*
 * Draws the family fridge screen from FridgeViewModel state and sends every user action back to
 * the view model as a callback. FridgeScreen collects the state and shows each message as a toast.
 * If the user is not in a family, it hands the whole screen to FamilyScreen; otherwise it paints
 * the enamel door and chooses between the loaded door, an error with retry, or a loading caption.
 * The door is a lazy list: one tilted sheet per member, then the shopping sticky note, then the
 * invite code. The only local UI state is each meal strip's open-tray flag and the shopping draft
 * text.
 */
package by.alrevex.app.ui.fridge

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CheckboxDefaults
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.R
import by.alrevex.app.domain.notebook.Fridge
import by.alrevex.app.domain.notebook.FridgeMeal
import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.domain.notebook.ShoppingItem
import by.alrevex.app.domain.notebook.StampKind
import by.alrevex.app.ui.components.BackButton
import by.alrevex.app.ui.components.StampsOverlay
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.components.TagliIcon
import by.alrevex.app.ui.components.TagliOutlinedButton
import by.alrevex.app.ui.components.formatInviteCode
import by.alrevex.app.ui.components.inkColor
import by.alrevex.app.ui.family.FamilyScreen
import by.alrevex.app.ui.settings.LinedField
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import kotlin.math.abs

// Формат времени записи.
private val timeFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

/**
 * The order of the checks matters: notInFamily is checked first and returns early, then a loaded
 * fridge wins over loadError, so a leftover error never hides a fridge that is already loaded.
 */
@Composable
fun FridgeScreen(
    onBack: () -> Unit,
    onManage: () -> Unit,
    onOpenMember: (userId: String, name: String?) -> Unit,
    viewModel: FridgeViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // The effect is keyed on the message text, so it restarts only when that value changes;
    // consumeMessage runs after the toast is queued.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.consumeMessage()
        }
    }

    // Не в семье — показываем экран семьи.
    if (state.notInFamily) {
        // The back callback calls familyMaybeChanged before onBack, so the view model hears about
        // a possible family change before navigation leaves this screen.
        FamilyScreen(
            onBack = {
                viewModel.familyMaybeChanged()
                onBack()
            },
        )
        // Returning here skips all the fridge drawing below for the not-in-family case.
        return
    }

    val fridge = state.fridge
    // Эмалевая текстура и ручка.
    val enamel = ImageBitmap.imageResource(R.drawable.tex_fridge_enamel)
    // Keyed on the bitmap, so the shader brush is rebuilt only when a different bitmap instance
    // comes back. Repeated tiling on both axes covers the screen, drawn over the flat enamel
    // colour that sits under any transparent pixels.
    val brush = remember(enamel) {
        ShaderBrush(ImageShader(enamel, TileMode.Repeated, TileMode.Repeated))
    }
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(TagliColors.enamel)
            .background(brush),
    ) {
        // The door handle is a 10dp bar inset 120dp from the top and bottom. It is drawn before
        // the Column, so the content paints over it; it ends 16dp from the left edge, inside the
        // list's 28dp start padding.
        Box(
            Modifier
                .padding(start = 6.dp, top = 120.dp, bottom = 120.dp)
                .width(10.dp)
                .fillMaxHeight()
                .background(TagliColors.fridgeHandle, RoundedCornerShape(5.dp)),
        )
        Column(Modifier.fillMaxSize()) {
            Row(
                Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                BackButton(onClick = onBack)
                // Falls back to the plain title while no fridge is loaded yet or after a failed
                // load.
                Text(
                    state.fridge?.familyName ?: "Холодильник",
                    modifier = Modifier.weight(1f).semantics { heading() },
                    color = TagliColors.inkFixed,
                    style = TagliType.screenTitle,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
                IconButton(onClick = onManage) {
                    TagliIcon(R.drawable.ic_settings_sliders, "Семья", tint = TagliColors.inkFixed)
                }
            }
            when {
                // Pull-to-refresh exists only once a fridge is loaded; the error branch offers an
                // explicit retry button instead.
                fridge != null -> PullToRefreshBox(
                    isRefreshing = state.refreshing,
                    onRefresh = { viewModel.refresh() },
                    modifier = Modifier.fillMaxSize(),
                ) {
                    FridgeDoor(
                        fridge = fridge,
                        suggesting = state.suggesting,
                        onOpenMember = onOpenMember,
                        onStamp = viewModel::stamp,
                        onAdd = viewModel::add,
                        onToggle = viewModel::toggle,
                        onDelete = viewModel::delete,
                        onClearChecked = viewModel::clearChecked,
                        onSuggest = viewModel::suggest,
                    )
                }
                state.loadError != null -> Column(
                    Modifier.fillMaxSize().padding(24.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The branch condition already checked loadError, but state is a delegated
                    // property, so Kotlin cannot smart-cast it and the assertion is needed to read
                    // it again.
                    Text(state.loadError!!, color = TagliColors.inkFixed, style = TagliType.body)
                    TagliButton(onClick = { viewModel.refresh() }) { Text("Повторить") }
                }
                else -> Box(
                    Modifier.fillMaxSize().padding(top = 48.dp),
                    contentAlignment = Alignment.TopCenter,
                ) {
                    Text("открываю дверцу…", color = TagliColors.inkSoftFixed, style = TagliType.caption)
                }
            }
        }
    }
}

/**
 * Builds the scrolling door content. Members are keyed by userId, so per-item state such as an
 * open stamp tray stays with the same member when the list reorders. LazyColumn rejects duplicate
 * keys, so userIds must be unique and must not equal the fixed keys "shopping" or "invite". The
 * shopping sheet and invite code always come last, even when there are no members.
 */
@Composable
private fun FridgeDoor(
    fridge: Fridge,
    suggesting: Boolean,
    onOpenMember: (userId: String, name: String?) -> Unit,
    onStamp: (ownerId: String, entryId: String, stamp: StampKind?) -> Unit,
    onAdd: (String) -> Unit,
    onToggle: (ShoppingItem) -> Unit,
    onDelete: (ShoppingItem) -> Unit,
    onClearChecked: () -> Unit,
    onSuggest: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 28.dp, end = 18.dp, top = 8.dp, bottom = 32.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp),
    ) {
        // Each member sheet receives the raw callbacks; MemberSheet binds its own userId into
        // onStamp.
        items(fridge.members, key = { it.userId }) { m ->
            MemberSheet(m, onOpenMember, onStamp)
        }
        item(key = "shopping") {
            ShoppingSheet(
                items = fridge.shopping,
                canSuggest = fridge.canSuggest,
                suggesting = suggesting,
                onAdd = onAdd,
                onToggle = onToggle,
                onDelete = onDelete,
                onClearChecked = onClearChecked,
                onSuggest = onSuggest,
            )
        }
        // Код приглашения в семью.
        item(key = "invite") {
            Column(
                Modifier.fillMaxWidth().padding(top = 4.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                Text(
                    "КОД, ЧТОБЫ ПОВЕСИТЬ ЛИСТОК",
                    color = TagliColors.inkSoftFixed,
                    style = TagliType.overline,
                )
                Text(
                    formatInviteCode(fridge.inviteCode),
                    color = TagliColors.inkFixed,
                    style = TagliType.code,
                )
            }
        }
    }
}

/** Личный листок: закладка владельца, ник, итог за день и лента приёмов.
 *  Закладка выпирает за верхний край листка. */
@Composable
fun MemberSheet(
    member: FridgeMember,
    onOpenMember: (userId: String, name: String?) -> Unit,
    onStamp: (ownerId: String, entryId: String, stamp: StampKind?) -> Unit,
) {
    // The fallback name is used for display and is also passed to onOpenMember, so the callback
    // gets "Без имени" instead of null for an unnamed member.
    val name = member.displayName ?: "Без имени"
    // Лёгкий поворот, детерминированно по id.
    val rotation = (abs(member.userId.hashCode()) % 30 / 10f) - 1.5f
    // Clamping keeps the index inside the palette; for example, -1 picks the first colour and 99
    // picks the last.
    val tabColor = TagliColors.tabFamily[
        member.bookmarkColor.coerceIn(0, TagliColors.tabFamily.lastIndex),
    ]
    // The sheet is pushed down 9dp and the 18dp bookmark is aligned to the top centre, so half the
    // bookmark sticks out above the sheet's top edge.
    Box(Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 9.dp)
                .rotate(rotation)
                .drawBehind { // мягкая тень под листком
                    drawRect(
                        color = TagliColors.inkFixed.copy(alpha = 0.14f),
                        topLeft = Offset(0f, 3.dp.toPx()),
                        size = size,
                    )
                }
                .background(TagliColors.cardFixed)
                .padding(start = 16.dp, end = 16.dp, top = 18.dp, bottom = 14.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Ник; тап по чужому открывает его блокнот.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Your own sheet gets the "· я" suffix and no click handler; only other members'
                // names open a notebook.
                Text(
                    text = if (member.me) "$name · я" else name,
                    modifier = Modifier
                        .weight(1f)
                        .then(
                            if (member.me) {
                                Modifier
                            } else {
                                Modifier.clickable(
                                    role = Role.Button,
                                    onClickLabel = "Открыть блокнот",
                                ) { onOpenMember(member.userId, name) }
                            },
                        ),
                    color = TagliColors.inkFixed,
                    style = TagliType.screenTitle,
                )
                // Shows the count from mealCount, not meals.size, so the total still appears when
                // the dishes are hidden.
                Text(
                    mealsText(member.mealCount),
                    color = TagliColors.inkSoftFixed,
                    style = TagliType.labelHead,
                )
            }
            // The whole calorie line is omitted when consumed is null. With a target, that part
            // goes through TagliFormat.kcal; without one, "ккал" is appended here.
            member.caloriesConsumed?.let { consumed ->
                // «1230 из 1700 ккал», если у владельца задана цель.
                val target = member.caloriesTarget
                Text(
                    if (target != null) {
                        "${TagliFormat.int(consumed)} из ${TagliFormat.kcal(target.toDouble())}"
                    } else {
                        "${TagliFormat.int(consumed)} ккал"
                    },
                    color = TagliColors.inkFixed,
                    style = TagliType.number,
                )
            }
            when {
                // Видны блюда: чужие — с правом штамповать (для себя нельзя).
                member.meals.isNotEmpty() -> member.meals.forEach { meal ->
                    MealStrip(
                        meal = meal,
                        // Себя — только читать; чужих — если владелец открыл блюда.
                        canStamp = !member.me && member.dishesVisible,
                        onStamp = { onStamp(member.userId, meal.entryId, it) },
                    )
                }
                // Владелец скрыл блюда, виден только итог.
                member.mealCount > 0 -> Text(
                    "блюда скрыты",
                    color = TagliColors.inkMutedFixed,
                    style = TagliType.labelSmall,
                )
                else -> Text(
                    "сегодня пока пусто",
                    color = TagliColors.inkMutedFixed,
                    style = TagliType.labelSmall,
                )
            }
        }
        // Закладка цвета владельца выглядывает сверху.
        Box(
            Modifier
                .align(Alignment.TopCenter)
                .size(18.dp)
                .drawBehind {
                    // A dark circle shifted 2dp down is painted behind the coloured circle, so a
                    // thin dark crescent shows under the bookmark.
                    drawCircle(
                        color = TagliColors.inkFixed,
                        center = Offset(size.width / 2f, size.height / 2f + 2.dp.toPx()),
                    )
                }
                .background(tabColor, CircleShape),
        )
    }
}

/** Русское склонение «приём» для числа: 1 приём, 2-4 приёма, 5+ приёмов. */
private fun mealsText(n: Int): String {
    // Worked cases: 1 and 21 give "приём"; 11 fails the n % 100 check and gives "приёмов"; 3 gives
    // "приёма"; 112 has mod10 2 but 112 % 100 = 12, so it gives "приёмов"; 0 and 5 give "приёмов".
    val mod10 = n % 10
    val word = when {
        mod10 == 1 && n % 100 != 11 -> "приём"
        mod10 in 2..4 && n % 100 !in 12..14 -> "приёма"
        else -> "приёмов"
    }
    return "$n $word"
}

/** Запись-наклейка: название, ккал, время и штампы.
 *  Тап по наклейке открывает лоток штампов. */
@Composable
private fun MealStrip(meal: FridgeMeal, canStamp: Boolean, onStamp: (StampKind?) -> Unit) {
    // The tray flag is plain remember state, so it is lost on configuration change and the tray
    // comes back closed.
    var showStamps by remember { mutableStateOf(false) }
    Box {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(TagliColors.thermal)
                .border(1.dp, TagliColors.inkFixed.copy(alpha = 0.35f))
                .then(
                    if (canStamp) {
                        // Only onClick is set, so a tap opens the tray. When canStamp is false the
                        // strip has no click at all, and the tray below can never open.
                        Modifier.combinedClickable(
                            onClickLabel = "Поставить штамп",
                            onClick = { showStamps = true },
                        )
                    } else {
                        Modifier
                    },
                )
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                (meal.title ?: "приём пищи").uppercase(),
                modifier = Modifier.weight(1f),
                color = TagliColors.inkFixed,
                style = TagliType.labelSmall,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            meal.caloriesKcal?.let {
                Text(
                    "$it ккал",
                    color = TagliColors.inkSoftFixed,
                    style = TagliType.labelHead,
                )
            }
            // The time is shown in the device's current time zone as 24-hour HH:mm.
            Text(
                meal.eatenAt.atZone(ZoneId.systemDefault()).format(timeFormat),
                color = TagliColors.inkFixed,
                style = TagliType.labelTime,
            )
        }
        // Штампы у правого края наклейки.
        StampsOverlay(
            stamps = meal.stamps,
            seed = meal.entryId.hashCode().toLong(),
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 56.dp),
        )
        // The tray closes before the choice is forwarded, so the menu is dismissed whichever stamp
        // is picked.
        StampTray(
            expanded = showStamps,
            mine = meal.myStamp,
            onDismiss = { showStamps = false },
            onPick = {
                showStamps = false
                onStamp(it)
            },
        )
    }
}

/** Лоток штампов: выбранная отметка уходит в onPick,
 *  свою можно снять отдельным пунктом. */
@Composable
fun StampTray(
    expanded: Boolean,
    mine: StampKind?,
    onDismiss: () -> Unit,
    onPick: (StampKind?) -> Unit, // null — снять свой штамп
) {
    // Lists every StampKind in declaration order and marks the user's current one with a check.
    // Picking the already-marked kind calls onPick with that same kind again; it does not toggle
    // it off.
    DropdownMenu(expanded = expanded, onDismissRequest = onDismiss) {
        StampKind.entries.forEach { kind ->
            DropdownMenuItem(
                text = {
                    Text(kind.label + if (kind == mine) " ✓" else "", color = kind.inkColor(), style = TagliType.stamp)
                },
                onClick = { onPick(kind) },
            )
        }
        // Removal is a separate entry, shown only when the user already has a stamp, and it sends
        // null.
        if (mine != null) {
            DropdownMenuItem(text = { Text("Убрать оценку") }, onClick = { onPick(null) })
        }
    }
}

/**
 * Renders the shared shopping list as a sticky note: a checkbox row per item, a line for new text,
 * and the suggest and clear buttons. Each action goes straight to its callback with the affected
 * ShoppingItem; the list itself is never changed here.
 */
@Composable
private fun ShoppingSheet(
    items: List<ShoppingItem>,
    canSuggest: Boolean,
    suggesting: Boolean,
    onAdd: (String) -> Unit,
    onToggle: (ShoppingItem) -> Unit,
    onDelete: (ShoppingItem) -> Unit,
    onClearChecked: () -> Unit,
    onSuggest: () -> Unit,
) {
    // rememberSaveable keeps the unsent text across configuration changes.
    var draft by rememberSaveable { mutableStateOf("") }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Same 3dp drop shadow as the member sheets, but with no rotation.
                drawRect(
                    color = TagliColors.inkFixed.copy(alpha = 0.14f),
                    topLeft = Offset(0f, 3.dp.toPx()),
                    size = size,
                )
            }
            .background(TagliColors.sticky)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Text(
            "КУПИТЬ",
            modifier = Modifier.semantics { heading() },
            color = TagliColors.stickyInk,
            style = TagliType.stamp,
        )
        // The empty hint is shown in addition to the input field, not instead of it.
        if (items.isEmpty()) {
            Text(
                "Список пуст. Допиши сам или попроси консультанта.",
                color = TagliColors.stickyInk,
                style = TagliType.bodySmall,
            )
        }
        items.forEach { item ->
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The new checked value is ignored; the item is passed as it is, so onToggle
                // decides the result from item.checked.
                Checkbox(
                    checked = item.checked,
                    onCheckedChange = { onToggle(item) },
                    colors = CheckboxDefaults.colors(
                        checkedColor = TagliColors.eggplant,
                        uncheckedColor = TagliColors.stickyInk,
                        checkmarkColor = TagliColors.white,
                    ),
                )
                Column(Modifier.weight(1f)) {
                    Text(
                        item.text,
                        color = if (item.checked) TagliColors.inkMutedFixed else TagliColors.inkFixed,
                        style = TagliType.body.copy(
                            textDecoration = if (item.checked) TextDecoration.LineThrough else TextDecoration.None,
                        ),
                    )
                    // A consultant item always shows "консультант" instead of addedByName. When it
                    // is not from the consultant and addedByName is null, no signature line is
                    // drawn.
                    val signature = if (item.fromConsultant) "консультант" else item.addedByName
                    if (signature != null) {
                        Text(signature, color = TagliColors.stickyInk, style = TagliType.labelHead)
                    }
                }
                IconButton(onClick = { onDelete(item) }) {
                    TagliIcon(R.drawable.ic_close, "Убрать «${item.text}»", tint = TagliColors.stickyInk)
                }
            }
        }
        // take(120) caps the input, pasted text included, at 120 characters. onDone passes the
        // draft exactly as typed, empty or blank included, with no check here, and then clears the
        // field.
        LinedField(
            value = draft,
            onValueChange = { draft = it.take(120) },
            placeholder = "дописать, например «молоко 1 л»",
            onDone = { onAdd(draft); draft = "" },
        )
        Spacer(Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The suggest button appears only with canSuggest and is disabled while a suggestion
            // is running, so it cannot be pressed twice in a row.
            if (canSuggest) {
                TagliButton(
                    onClick = onSuggest,
                    enabled = !suggesting,
                ) {
                    Text(if (suggesting) "Думаю…" else "Подсказать")
                }
            }
            // The clear button appears only when at least one item is checked.
            if (items.any { it.checked }) {
                TagliOutlinedButton(
                    onClick = onClearChecked,
                ) { Text("Убрать купленное") }
            }
        }
        // Without suggestion rights, this note replaces the suggest button.
        if (!canSuggest) {
            Text(
                "Подсказки консультанта — в премиуме.",
                color = TagliColors.stickyInk,
                style = TagliType.caption,
            )
        }
    }
}
