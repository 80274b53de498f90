package by.alrevex.app.ui.settings

import by.alrevex.app.domain.friends.FriendPrivacy
import by.alrevex.app.domain.notebook.FamilyPrivacy

/** Какой из пресетов заметок соответствует настройкам приватности для друзей. */
internal fun FriendPrivacy.preset(): String =
    when {
        // The combined check must come first, or DISHES_NUMBERS is never reached.
        shareDishes && shareCalories -> "DISHES_NUMBERS"
        shareDishes -> "DISHES"
        // shareCalories without shareDishes gives STREAK or NOTHING, never a numbers preset.
        shareProgress -> "STREAK"
        else -> "NOTHING"
    }

/** Какой из пресетов заметок соответствует настройкам приватности для семьи. */
internal fun FamilyPrivacy.preset(): String =
    when {
        shareDishes && shareCalories -> "DISHES_NUMBERS"
        shareDishes -> "DISHES"
        else -> "NOTHING"
    }
