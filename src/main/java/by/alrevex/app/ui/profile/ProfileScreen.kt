package by.alrevex.app.ui.profile

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import by.alrevex.app.ui.components.PlaceholderScreen

// Заглушка: на ней проверяем работу системной кнопки «Назад» (возврат на главную).
@Composable
fun ProfileScreen(
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // onBack is passed straight through, so the on-screen button and system Back both return to
    // the main screen.
    PlaceholderScreen(
        title = "Профиль",
        subtitle = "Экран нужен, чтобы проверить работу бэкстека: системная кнопка «Назад» должна вернуть на главную.",
        backLabel = "Назад",
        onBack = onBack,
        modifier = modifier,
    )
}
