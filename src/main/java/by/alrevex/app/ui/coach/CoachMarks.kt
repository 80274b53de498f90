package by.alrevex.app.ui.coach

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

import by.alrevex.app.ui.components.TagliButton

/** The dismiss button on the coach note. */
@Composable
private fun GotItButton(onDismiss: () -> Unit) {
    // Dismissing only calls onDismiss. The caller decides what gets recorded.
    TagliButton(onClick = onDismiss) { Text("Понятно") }
}
