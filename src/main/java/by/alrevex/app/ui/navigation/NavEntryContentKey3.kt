/*
 * Exposes Navigation3's defaultContentKey as a reusable Function1 object; the suppression permits
 * calling that restricted-visibility function.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package by.alrevex.app.ui.navigation

import androidx.navigation3.runtime.defaultContentKey

/** Default content key for NavEntry. */
internal object NavEntryContentKey3 : Function1<Any, Any?> {
    override fun invoke(p1: Any): Any? = defaultContentKey(p1)
}
