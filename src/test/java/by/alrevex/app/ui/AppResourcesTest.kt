/*
 * Checks three things behind the app's screens. Each field of R's nested classes must resolve to a
 * resource of the same type and name, and a sample drawable, bitmap texture and font must load.
 * AccentStore.applyLauncherIcon must leave exactly one launcher alias answering the launcher
 * intent, and must wait while holds is nonzero. plural must choose the Russian form for each
 * count.
 */
package by.alrevex.app.ui

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.res.imageResource
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.test.core.app.ApplicationProvider
import by.alrevex.app.R
import by.alrevex.app.data.accent.AccentStore
import by.alrevex.app.ui.components.plural
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The app's resources behind R.java's ids, the launcher aliases, the Russian plural rule. */
@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun everyIdOfRJavaNamesItsResourceAndADrawableATextureAndAFontLoad() {
        val res = context.resources
        // public.xml pins each resource to R.java's value: the id must name the resource R.java calls it.
        R::class.java.declaredClasses.forEach { type ->
            type.fields.forEach { f ->
                val id = f.getInt(null)
                // The field name is the failure message, and the nested class's simple name (such
                // as drawable) must equal the id's resource type.
                assertEquals(f.name, type.simpleName, res.getResourceTypeName(id))
                // Dots in resource names become underscores in R field names (a style named A.B
                // appears as A_B), so the entry name is converted before it is compared.
                assertEquals(f.name, res.getResourceEntryName(id).replace('.', '_'))
            }
        }
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_camera)
        assertTrue(icon!!.intrinsicWidth > 0)
        // The paper texture the theme draws is decoded as a bitmap, as TagliTheme does.
        val texture = ImageBitmap.imageResource(res, R.drawable.tex_paper_grid)
        assertTrue(texture.width > 0 && texture.height > 0)
        assertNotNull(ResourcesCompat.getFont(context, R.font.golos_text_regular))
    }

    @Test
    fun applyLauncherIconEnablesExactlyTheChosenAlias() {
        val store = AccentStore(context)
        val pm = context.packageManager
        fun launchers() = pm.queryIntentActivities(
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName), 0,
        ).map { it.activityInfo.name.substringAfterLast('.') }
        // Only components set explicitly to ENABLED count here; an alias left in its manifest
        // default state is not listed.
        fun enabled() = (0 until 6).filter {
            pm.getComponentEnabledSetting(ComponentName(context, "by.alrevex.app.Launcher$it")) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }
        // Before any apply, Launcher0 alone answers the launcher intent.
        assertEquals(listOf("Launcher0"), launchers())

        store.set(3)
        store.applyLauncherIcon()
        assertEquals(listOf(3), enabled())
        assertEquals(listOf("Launcher3"), launchers())

        // While a hold is on, the switch waits; released, the next apply makes it.
        store.holds = 1
        store.set(1)
        store.applyLauncherIcon()
        assertEquals(listOf(3), enabled())
        store.holds = 0
        store.applyLauncherIcon()
        assertEquals(listOf(1), enabled())
        assertEquals(listOf("Launcher1"), launchers())
    }

    @Test
    fun pluralGivesTheRussianForm() {
        // Counts ending in 1 take the first form unless they end in 11, so 1 and 21 give "день"
        // but 11 gives "дней". Counts 2 to 4 take the second form and 5 takes the third.
        fun days(n: Int) = "$n " + plural(n, "день", "дня", "дней")
        assertEquals(
            listOf("1 день", "3 дня", "5 дней", "11 дней", "21 день"),
            listOf(1, 3, 5, 11, 21).map(::days),
        )
    }
}
