package by.alrevex.app.data.accent

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import by.alrevex.app.MainActivity
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

// Отдельный стор акцента: источник правды — SharedPreferences, эмиссия — StateFlow.
//
// Выбор палитры ещё и переключает активный launcher-alias (applyLauncherIcon);
// пока [holds] > 0, переключение откладывается.
@Singleton
class AccentStore @Inject constructor(@ApplicationContext private val context: Context) {
    private val prefs = context.getSharedPreferences("accent", Context.MODE_PRIVATE)
    /**
     * Stored index is clamped, so a bad saved value still maps to one of the COUNT aliases.
     */
    private val _spine = MutableStateFlow(prefs.getInt(KEY_SPINE, 0).coerceIn(0, COUNT - 1))
    val spine: StateFlow<Int> = _spine.asStateFlow()

    // Сколько «замков» подвешено (пока >0 — launcher-alias не трогаем).
    @Volatile
    var holds: Int = 0

    fun set(index: Int) {
        val i = index.coerceIn(0, COUNT - 1)
        // Same value means no write and no StateFlow emission.
        if (i == _spine.value) return
        _spine.value = i
        prefs.edit().putInt(KEY_SPINE, i).apply()
    }

    // Сделать активным один launcher-alias (идемпотентно: компонент в нужном состоянии не трогаем;
    // no-op, если подвешен «замок»). Сначала включаем выбранный, потом выключаем остальные.
    // DONT_KILL_APP — не убивать процесс при переключении.
    fun applyLauncherIcon() {
        if (holds > 0) return
        val spine = _spine.value
        val pm = context.packageManager
        val pack = context.packageName
        // Aliases live in MainActivity's package: "by.alrevex.app.MainActivity" gives
        // "by.alrevex.app.Launcher3" for n = 3.
        val host = MainActivity::class.java.name.substringBeforeLast('.')
        (listOf(spine) + (0 until COUNT).filter { it != spine }).forEach { n ->
            val cn = ComponentName(pack, "$host.Launcher$n")
            val targetState =
                if (n == spine) PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                else PackageManager.COMPONENT_ENABLED_STATE_DISABLED
            // Compares with the target state, so repeat calls issue no PackageManager writes.
            if (pm.getComponentEnabledSetting(cn) != targetState) {
                // A failure on one alias is swallowed so the remaining aliases are still
                // processed.
                runCatching { pm.setComponentEnabledSetting(cn, targetState, PackageManager.DONT_KILL_APP) }
            }
        }
    }

    private companion object {
        const val COUNT = 6
        const val KEY_SPINE = "spine"
    }
}
