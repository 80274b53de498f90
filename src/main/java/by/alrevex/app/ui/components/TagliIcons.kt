package by.alrevex.app.ui.components

import androidx.compose.runtime.Composable

import by.alrevex.app.R

/**
 * Held as a composable lambda, so it can go wherever a slot expects content.
 */
private val BackIcon: @Composable () -> Unit = { TagliIcon(R.drawable.ic_back, "Назад") }
