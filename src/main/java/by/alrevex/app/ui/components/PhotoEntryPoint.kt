/*
 * Exposes the singleton PhotoLoader to code that Hilt does not inject, such as composables
 * reaching it through a Context.
 */
package by.alrevex.app.ui.components

import by.alrevex.app.data.notebook.PhotoLoader
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface PhotoEntryPoint {
    fun photoLoader(): PhotoLoader
}
