package by.alrevex.app.ui.capture

import by.alrevex.app.data.accent.AccentStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * Gives the capture screen the user's accent from a Hilt singleton binding.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface AccentEntryPoint {
    /**
     * Installed in SingletonComponent, so fetch it through EntryPoints from the application
     * component.
     */
    fun accent(): AccentStore
}
