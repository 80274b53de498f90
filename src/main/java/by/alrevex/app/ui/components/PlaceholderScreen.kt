package by.alrevex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import by.alrevex.app.ui.theme.PaperSurface
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

/** Простой экран-заглушка: заголовок, пояснение и кнопка возврата. */
@Composable
fun PlaceholderScreen(
    title: String,
    subtitle: String,
    backLabel: String,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PaperSurface(modifier.fillMaxSize()) {
        Column(Modifier.padding(24.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(title, style = TagliType.screenTitle, color = TagliColors.ink)
            Text(subtitle, style = TagliType.body, color = TagliColors.inkSoft)
            TagliOutlinedButton(onClick = onBack) { Text(backLabel) }
        }
    }
}
