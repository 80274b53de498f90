package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

@Composable
private fun deleteConfirmButton(state: DeleteDialogState, onClick: () -> Unit) {
    // Disabled while the delete runs, so repeated taps cannot start another delete.
    TextButton(
        onClick = onClick,
        enabled = !state.inProgress,
    ) {
        Text(if (state.inProgress) "Удаление…" else "Удалить")
    }
}

@Composable
private fun deleteCancelButton(state: DeleteDialogState, onClick: () -> Unit) {
    // Also disabled while in progress, so the dialog cannot be cancelled partway through a delete.
    TextButton(
        onClick = onClick,
        enabled = !state.inProgress,
    ) {
        Text("Отмена")
    }
}

@Composable
private fun GestureHint() {
    Text(
        text = "Жесты этикетки настраиваются на форзаце. Зажми этикетку — все действия",
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp),
        color = TagliColors.inkSoft,
        textAlign = TextAlign.Center,
        style = TagliType.caption,
    )
}

@Composable
private fun NoTargetsHint() {
    TagliCard(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = "Цели по ккал/БЖУ пока не заданы. Подставь их в чат — и полоса прогресса появится сама.",
            color = TagliColors.inkSoft,
            style = TagliType.bodySmall,
        )
    }
}

@Composable
private fun EmptyDayHint(isToday: Boolean) {
    // drawBehind comes before padding, so it sees the unpadded size and the dashed border
    // surrounds the 16dp/28dp padding, not just the text.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .drawBehind {
                // Dashed muted-border box, radius 12.
                val strokePx = 1.5.dp.toPx()
                // A stroke is centred on its path, so insetting by half the stroke and shrinking
                // the size by one full stroke keeps the line inside the box. A 1.5dp stroke gives
                // a 0.75dp inset on each side. Dashes are 6dp drawn and 4dp gap.
                drawRoundRect(
                    color = TagliColors.inkMuted,
                    topLeft = Offset(strokePx / 2f, strokePx / 2f),
                    size = Size(size.width - strokePx, size.height - strokePx),
                    cornerRadius = CornerRadius(12.dp.toPx()),
                    style = Stroke(
                        width = strokePx,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(6.dp.toPx(), 4.dp.toPx())),
                    ),
                )
            }
            .padding(horizontal = 16.dp, vertical = 28.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = if (isToday) {
                "Первая этикетка появится после завтрака"
            } else {
                "В этот день этикеток нет"
            },
            color = TagliColors.inkSoft,
            textAlign = TextAlign.Center,
            style = TagliType.bodySmall,
        )
    }
}

/** A stale-data failure on a screen still showing data: a warning-text strip. */
@Composable
private fun StaleStrip(error: DiaryError) {
    // There is no else branch, so this only compiles while every DiaryError case has a text. A new
    // error case needs its own line here.
    val text = when (error) {
        DiaryError.Unauthorized -> "Сессия истекла. Это сохранённая страница."
        is DiaryError.RateLimited -> "Слишком часто. Это сохранённая страница."
        DiaryError.Network -> "Не обновилось — нет связи. Это сохранённая страница."
        is DiaryError.Server -> "Сервер не ответил. Это сохранённая страница."
    }
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 2.dp),
        color = TagliColors.warnText,
        textAlign = TextAlign.Center,
        style = TagliType.caption,
    )
}
