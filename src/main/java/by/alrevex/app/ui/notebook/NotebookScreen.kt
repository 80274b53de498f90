package by.alrevex.app.ui.notebook

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.isImeVisible
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import by.alrevex.app.ui.capture.LabelEditKey
import by.alrevex.app.ui.chat.ChatScreen
import by.alrevex.app.ui.components.FlipBook
import by.alrevex.app.ui.components.IndexTabs
import by.alrevex.app.ui.components.rememberFlipState
import by.alrevex.app.ui.cover.CoverScreen
import by.alrevex.app.ui.dashboard.DashboardScreen
import by.alrevex.app.ui.stats.StatsScreen
import by.alrevex.app.ui.theme.PaperSurface

private const val PAGE_COVER = 0
private const val PAGE_DAY = 1
private const val PAGE_STATS = 2
private const val PAGE_CHAT = 3

/**
 * «Книга» — единый экран приложения: перелистываемые страницы
 * и вкладки разделов под ними.
 */

private val TABS = listOf(
    PAGE_DAY to "День",
    PAGE_STATS to "Итоги",
    PAGE_CHAT to "Консультант",
)

/**
 * The callbacks with default values do nothing unless the caller supplies them, so those cover and
 * member actions stay inert by default.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NotebookScreen(
    onAddFood: () -> Unit,
    onEditEntry: (LabelEditKey) -> Unit,
    onOpenFriends: () -> Unit,
    onOpenFamily: () -> Unit,
    onOpenPoints: () -> Unit,
    onOpenPaywall: () -> Unit,
    onOpenCounting: () -> Unit = {},
    onOpenRules: () -> Unit = {},
    onOpenPresets: () -> Unit = {},
    onOpenFamilySettings: () -> Unit = {},
    onOpenTelegram: () -> Unit = {},
    onOpenMember: (uid: String, displayName: String) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier,
) {
    // Стартуем сразу на «Дне» — обложка (PAGE_COVER) доступна только через
    // flipTo(PAGE_COVER) из соответствующих callback'ов дашборда.
    var currentPage by rememberSaveable { mutableIntStateOf(PAGE_DAY) }
    // The start page comes from the saved currentPage, and onSettled keeps it updated, so the
    // book reopens on the last settled page after recreation instead of going back to the cover.
    val flipState = rememberFlipState(currentPage)
    // Вкладка подсвечивается сразу при старте анимации, а не ждёт её конца.
    val effectivePage = flipState.target ?: flipState.current
    // Back-press из любой страницы не книги (Cover, Consultant, Stats) возвращает
    // на «День». Из «Дня» не перехватываем — пусть система делает своё.
    BackHandler(enabled = effectivePage != PAGE_DAY) { flipState.flipTo(PAGE_DAY) }

    // Вкладки скрыты на обложке и при открытой клавиатуре.
    val showTabs = if (
        effectivePage != PAGE_COVER && flipState.current != PAGE_COVER
    ) {
        // Both target and current are checked. A flip toward the cover hides the tabs as soon as
        // it starts, and a flip away from the cover keeps them hidden until it finishes.
        !WindowInsets.isImeVisible
    } else false

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the book all the height the tabs leave free, so the pages grow while
        // the tabs collapse.
        FlipBook(
            state = flipState,
            onSettled = { currentPage = it },
            modifier = Modifier.weight(1f).fillMaxWidth(),
        ) { page ->
            when (page) {
                PAGE_COVER -> CoverScreen(
                    onOpenDay = { flipState.flipTo(PAGE_DAY) },
                    onOpenPoints = onOpenPoints,
                    onOpenPaywall = onOpenPaywall,
                    onOpenCounting = onOpenCounting,
                    onOpenRules = onOpenRules,
                    onOpenPresets = onOpenPresets,
                    onOpenFamilySettings = onOpenFamilySettings,
                    onOpenTelegram = onOpenTelegram,
                )
                PAGE_DAY -> DashboardScreen(
                    onAddFood = onAddFood,
                    onEditEntry = onEditEntry,
                    onOpenFriends = onOpenFriends,
                    onOpenFamily = onOpenFamily,
                    onOpenCover = { flipState.flipTo(PAGE_COVER) },
                    onOpenMember = onOpenMember,
                )
                // Only the stats and chat pages get a PaperSurface here; the cover and the
                // dashboard are placed without one.
                PAGE_STATS -> PaperSurface(modifier = Modifier.fillMaxSize()) {
                    StatsScreen()
                }
                PAGE_CHAT -> PaperSurface(modifier = Modifier.fillMaxSize()) {
                    ChatScreen(onOpenPaywall = onOpenPaywall)
                }
            }
        }
        // Вкладки въезжают и уезжают по вертикали; на обложке подсвечивается «День».
        AnimatedVisibility(
            visible = showTabs,
            enter = expandVertically(),
            exit = shrinkVertically(),
        ) {
            // During the shrink-out toward the cover the strip is still drawn, so the cover maps
            // to PAGE_DAY to keep the highlight on a real tab.
            IndexTabs(
                tabs = TABS,
                selected = if (effectivePage == PAGE_COVER) PAGE_DAY else effectivePage,
                onSelect = { flipState.flipTo(it) },
            )
        }
    }
}
