package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.domain.diary.MealType
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.serverErrorText

/**
 * Fills the available space and centres the message with a single action button below it.
 */
@Composable
private fun ErrorBox(
    error: DiaryError,
    onRetry: () -> Unit,
    onRequireLogin: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // This when has no else branch, so a new DiaryError case won't compile until it gets a
            // message here. A rate limit without retryAfterSeconds falls back to the message with
            // no wait time.
            val msg = when (error) {
                DiaryError.Network -> networkErrorText()
                DiaryError.Unauthorized -> "Сессия истекла"
                is DiaryError.RateLimited -> error.retryAfterSeconds
                    ?.let { "Слишком часто. Повтори через ${it.toInt()} с" }
                    ?: "Слишком часто. Попробуй позже"
                is DiaryError.Server -> serverErrorText(error.code)
            }
            Text(
                text = msg,
                style = MaterialTheme.typography.bodyLarge,
            )
            // An expired session leads to login, any other error offers a retry
            when (error) {
                is DiaryError.Unauthorized -> TagliButton(
                    onClick = onRequireLogin,
                ) {
                    Text("К входу в аккаунт")
                }
                else -> TagliButton(
                    onClick = onRetry,
                ) {
                    Text("Повторить")
                }
            }
        }
    }
}

/**
 * A null type gets the generic meal label. There is no else branch, so each new MealType needs its
 * own label here.
 */
fun mealLabel(type: MealType?): String =
    when (type) {
        null -> "Приём пищи"
        MealType.BREAKFAST -> "Завтрак"
        MealType.LUNCH -> "Обед"
        MealType.DINNER -> "Ужин"
        MealType.SNACK -> "Перекус"
    }
