/*
 * Broadcasts non-empty sets of changed resource codes to current collectors; without replay,
 * collectors that subscribe later miss earlier sets.
 */
package by.alrevex.app.data.notebook

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Сигнал «данные изменились, перечитай свои»: набор кодов изменившихся ресурсов.
 */
@Singleton
class DataChangeBus @Inject constructor() {
    private val _changes = MutableSharedFlow<Set<String>>(extraBufferCapacity = 16)
    val changes: SharedFlow<Set<String>> = _changes.asSharedFlow()

    fun emit(changes: Set<String>) {
        // tryEmit never suspends; with 16 sets already buffered for a slow collector, this set is
        // dropped.
        if (changes.isNotEmpty()) _changes.tryEmit(changes)
    }
}
