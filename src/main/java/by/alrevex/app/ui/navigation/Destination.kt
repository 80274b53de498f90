package by.alrevex.app.ui.navigation

import androidx.navigation3.runtime.NavKey
import by.alrevex.app.ui.capture.LabelEditKey
import kotlinx.serialization.Serializable

/**
 * A destination on the navigation stack.
 */
sealed interface Destination : NavKey {

    /** The home screen. */
    @Serializable
    data object Home : Destination

    /**
     * Edit a label. The [key] says which label is being edited.
     */
    @Serializable
    data class EditLabel(val key: LabelEditKey) : Destination

    /** Presets screen. */
    @Serializable
    data object Presets : Destination

    /** Family overview. */
    @Serializable
    data object Family : Destination

    /** Manage the current family. */
    @Serializable
    data object FamilyManage : Destination

    /** Family settings. */
    @Serializable
    data object SettingsFamily : Destination

    /** Rules settings. */
    @Serializable
    data object SettingsRules : Destination

    /** Counting settings. */
    @Serializable
    data object SettingsCounting : Destination

    /** Capture screen. */
    @Serializable
    data object Capture : Destination

    /** Profile screen. */
    @Serializable
    data object Profile : Destination

    /** Telegram link screen. */
    @Serializable
    data object TelegramLink : Destination

    /** Points screen. */
    @Serializable
    data object Points : Destination

    /** Friends screen. */
    @Serializable
    data object Friends : Destination

    /** Friend privacy settings. */
    @Serializable
    data object FriendPrivacy : Destination

    /** Another user's notebook, identified by [userId] and [kind], shown under [name]. */
    @Serializable
    data class PeerNotebook(
        val userId: String,
        val kind: String,
        val name: String,
    ) : Destination

    /** Onboarding screen. */
    @Serializable
    data object Onboarding : Destination

    /** Login screen. */
    @Serializable
    data object Login : Destination

    /** Paywall screen. */
    @Serializable
    data object Paywall : Destination
}
