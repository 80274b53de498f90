/*
 * Picks the app's root view and then runs its screen navigation. A loading indicator shows until
 * the root model reports a ready state that carries a start destination. A Navigation 3 back stack
 * is then seeded with that destination. Each Destination key is mapped to one screen, and that
 * screen gets callbacks that either push further keys or call a shared onBack, which never removes
 * the last entry. A connectivity flag from the same model places an offline strip above the
 * navigation area.
 */
package by.alrevex.app.ui.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.navigation3.rememberViewModelStoreNavEntryDecorator
import androidx.navigation3.runtime.NavEntry
import androidx.navigation3.runtime.NavKey
import androidx.navigation3.runtime.entryProvider
import androidx.navigation3.runtime.rememberNavBackStack
import androidx.navigation3.runtime.rememberSaveableStateHolderNavEntryDecorator
import androidx.navigation3.ui.NavDisplay

import by.alrevex.app.domain.notebook.PeerKind
import by.alrevex.app.ui.capture.CaptureScreen
import by.alrevex.app.ui.capture.EditLabelScreen
import by.alrevex.app.ui.components.LoadingLine
import by.alrevex.app.ui.family.FamilyScreen
import by.alrevex.app.ui.fridge.FridgeScreen
import by.alrevex.app.ui.friends.FriendPrivacyScreen
import by.alrevex.app.ui.notebook.NotebookScreen
import by.alrevex.app.ui.peer.PeerNotebookScreen
import by.alrevex.app.ui.points.PointsScreen
import by.alrevex.app.ui.premium.PaywallScreen
import by.alrevex.app.ui.profile.ProfileScreen
import by.alrevex.app.ui.settings.CountingScreen
import by.alrevex.app.ui.settings.FamilySettingsScreen
import by.alrevex.app.ui.settings.PresetsScreen
import by.alrevex.app.ui.settings.RulesScreen
import by.alrevex.app.ui.shelf.ShelfScreen
import by.alrevex.app.ui.telegram.TelegramLinkScreen
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/**
 * Корневой каркас навигации. Пока RootViewModel решает стартовый экран,
 * показывается [LoadingLine]; затем — навигация от решённого [Destination],
 * а при отсутствии сети сверху выводится офлайн-полоса.
 */
@Composable
fun CaloriesApp(model: RootViewModel = hiltViewModel()) {
    // Both flows are collected only while the lifecycle is at least STARTED, so updates that
    // arrive in the background are applied on return.
    val state by model.state.collectAsStateWithLifecycle()
    val online by model.online.collectAsStateWithLifecycle()
    // The transparent container lets whatever is drawn behind the Scaffold show through. The inner
    // padding is applied to both the loading branch and the ready branch.
    Scaffold(modifier = Modifier.fillMaxSize(), containerColor = Color.Transparent) { inner ->
        val contentModifier = Modifier.padding(inner)
        // The delegated state is copied into a local val so the when can smart-cast it to Ready
        // and read its startDestination.
        when (val rootState = state) {
            // While loading, no offline strip is shown, even without a connection.
            RootUiState.Loading -> Box(contentModifier.fillMaxSize(), contentAlignment = Alignment.Center) { LoadingLine() }
            is RootUiState.Ready -> Column(contentModifier.fillMaxSize()) {
                // The strip sits inside the same Column as the navigation area, above it, so it
                // pushes the screens down instead of covering them.
                if (!online) {
                    OfflineStrip()
                }
                key(rootState.startDestination) {
                    // With weight(1f), the navigation area takes whatever height is left after the
                    // optional strip.
                    CaloriesNavDisplay(startDestination = rootState.startDestination, modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

/**
 * Граф навигации для уже решённого [startDestination]. `rememberNavBackStack`
 * инициализируется один раз на композицию, поэтому [CaloriesApp] оборачивает
 * этот композабл в `key(startDestination)`: смена стартового экрана пересоздаёт стек,
 * а перекомпозиция с тем же экраном стек сохраняет.
 */
@Composable
private fun CaloriesNavDisplay(
    startDestination: Destination,
    modifier: Modifier = Modifier,
) {
    // The stack is saved as saveable state, so it survives recreation, but only for the same key.
    val backStack = rememberNavBackStack(startDestination)
    // Назад снимает верхний экран стека; корневой экран не снимается.
    val onBack: () -> Unit = { if (backStack.size > 1) backStack.removeLastOrNull() }
    val entries: (NavKey) -> NavEntry<NavKey> = entryProvider<NavKey> {
        entry<Destination.Login>(content = `ComposableSingletons$CaloriesAppKt`.`lambda$_752618253`)
        entry<Destination.TelegramLink> { TelegramLinkScreen(onBack = onBack) }
        entry<Destination.Onboarding>(content = `ComposableSingletons$CaloriesAppKt`.`lambda$_868758541`)
        // Home acts as the hub, and every callback here pushes a key on top. Back from any screen
        // opened here therefore returns to Home. A member opened from Home gets kind "FAMILY".
        entry<Destination.Home> {
            NotebookScreen(
                onAddFood = { backStack.add(Destination.Capture) },
                onEditEntry = { eatingId -> backStack.add(Destination.EditLabel(eatingId)) },
                onOpenFriends = { backStack.add(Destination.Friends) },
                onOpenFamily = { backStack.add(Destination.Family) },
                onOpenPoints = { backStack.add(Destination.Points) },
                onOpenPaywall = { backStack.add(Destination.Paywall) },
                onOpenCounting = { backStack.add(Destination.SettingsCounting) },
                onOpenRules = { backStack.add(Destination.SettingsRules) },
                onOpenPresets = { backStack.add(Destination.Presets) },
                onOpenFamilySettings = { backStack.add(Destination.SettingsFamily) },
                onOpenTelegram = { backStack.add(Destination.TelegramLink) },
                onOpenMember = { id, name ->
                    backStack.add(Destination.PeerNotebook(id, "FAMILY", name))
                },
            )
        }
        // Capture uses onBack as its close action, so closing pops only Capture. A Paywall pushed
        // from here sits above Capture, and Back returns to it.
        entry<Destination.Capture> { CaptureScreen(onClose = onBack, onOpenPaywall = { backStack.add(Destination.Paywall) }) }
        // The Friends key shows ShelfScreen, and friends opened from it get kind "FRIEND".
        entry<Destination.Friends> {
            ShelfScreen(
                onBack = onBack,
                onOpenPrivacy = { backStack.add(Destination.FriendPrivacy) },
                onOpenFriend = { id, name ->
                    backStack.add(Destination.PeerNotebook(id, "FRIEND", name))
                },
            )
        }
        // The Family key shows FridgeScreen, while the FamilyManage key shows FamilyScreen.
        // Members opened here use the same PeerNotebook key as Home's member list.
        entry<Destination.Family> {
            FridgeScreen(
                onBack = onBack,
                onManage = { backStack.add(Destination.FamilyManage) },
                onOpenMember = { id, name ->
                    backStack.add(Destination.PeerNotebook(id, "FAMILY", name ?: ""))
                },
            )
        }
        entry<Destination.FriendPrivacy> { FriendPrivacyScreen(onBack = onBack) }
        entry<Destination.FamilyManage> { FamilyScreen(onBack = onBack) }
        entry<Destination.SettingsCounting> { CountingScreen(onBack = onBack) }
        entry<Destination.SettingsRules> { RulesScreen(onBack = onBack) }
        entry<Destination.Presets> { PresetsScreen(onBack = onBack) }
        // Entries can chain, for example Home → SettingsFamily → Family → FamilyManage, and Back
        // retraces each step. The add calls do not check for duplicates, so a key already deeper
        // in the stack is pushed again.
        entry<Destination.SettingsFamily> {
            FamilySettingsScreen(onBack = onBack, onOpenFridge = { backStack.add(Destination.Family) })
        }
        entry<Destination.PeerNotebook> { target ->
            // `kind` is stored as a String; unknown values fall back to FRIEND.
            val kind = runCatching { PeerKind.valueOf(target.kind) }.getOrDefault(PeerKind.FRIEND)
            // As an example, a key built by Friends with kind "FRIEND" reaches this screen as
            // PeerKind.FRIEND.
            PeerNotebookScreen(userId = target.userId, kind = kind, name = target.name, onBack = onBack)
        }
        entry<Destination.Points> { PointsScreen(onBack = onBack, onOpenPaywall = { backStack.add(Destination.Paywall) }) }
        // The key field of the EditLabel destination is what Home supplies as eatingId.
        entry<Destination.EditLabel> { target ->
            EditLabelScreen(key = target.key, onClose = onBack, onOpenPaywall = { backStack.add(Destination.Paywall) })
        }
        // Paywall is pushed from Home, Capture, Points and EditLabel, and each push adds a new
        // entry on top of the current screen.
        entry<Destination.Paywall> { PaywallScreen(onBack = onBack) }
        entry<Destination.Profile> { ProfileScreen(onBack = onBack) }
    }
    Column(modifier.fillMaxSize()) {
        // onBack is passed here too, so the system back gesture follows the same rule that keeps
        // the root entry. The first decorator keeps each entry's saveable state while that entry
        // is on the stack. The second gives each entry its own ViewModelStore, which is cleared
        // when the entry is popped.
        NavDisplay(
            backStack = backStack,
            modifier = Modifier.weight(1f),
            onBack = onBack,
            entryDecorators = listOf(
                rememberSaveableStateHolderNavEntryDecorator(),
                rememberViewModelStoreNavEntryDecorator(),
            ),
            entryProvider = entries,
        )
    }
}

/**
 * Тихая офлайн-полоса: предупреждающий фон и одна строка текста,
 * объявляемая через live region (Polite).
 */
@Composable
private fun OfflineStrip() {
    // Padding comes after the background modifier, so the warning colour fills the padded area.
    // The Polite live region announces the text when the strip appears without interrupting
    // current speech.
    Text(
        "Нет сети. Записи сохранятся и уйдут, когда связь вернётся.",
        style = TagliType.caption,
        color = TagliColors.fatText,
        modifier = Modifier
            .fillMaxWidth()
            .background(TagliColors.warningBg)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .padding(horizontal = 16.dp, vertical = 6.dp),
    )
}
