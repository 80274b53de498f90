/*
 * Renders the home screen from HomeViewModel state: a spinner while loading, a no-data card when
 * there are no targets, otherwise a card with the daily calorie and macro targets. The refresh
 * button calls viewModel.refresh, while the profile and logout buttons only invoke the caller's
 * callbacks, so navigation stays with the caller. TargetsCard and MacroRow round the Double values
 * to whole numbers before showing them.
 */
package by.alrevex.app.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.domain.profile.NutritionTargets
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.TagliOutlinedButton
import kotlin.math.roundToInt

@Composable
fun HomeScreen(
    onOpenProfile: () -> Unit,
    onLogout: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: HomeViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates are only gathered while the screen is at
    // least STARTED.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Copied into a local val because a delegated property can't be smart-cast; this lets the else
    // branch pass a non-null NutritionTargets to TargetsCard.
    val targets = state.targets

    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(
            text = "Ваша суточная норма",
            style = MaterialTheme.typography.headlineSmall,
        )
        // Order matters: isLoading is checked first, so the spinner replaces the card during a
        // reload even when earlier targets are still present.
        when {
            state.isLoading -> Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.Center,
            ) { CircularProgressIndicator() }

            targets == null -> TagliCard(modifier = Modifier.fillMaxWidth()) {
                Text("Нет данных.", modifier = Modifier.padding(20.dp))
            }

            else -> TargetsCard(targets)
        }
        // Shown in every branch, so refresh can be tapped again while loading or after an empty
        // result.
        TagliOutlinedButton(
            onClick = viewModel::refresh,
            modifier = Modifier.fillMaxWidth(),
        ) { Text("Обновить") }
        Text(
            text = "Ввод еды, дашборд и графики — Модуль 5.",
            modifier = Modifier.fillMaxWidth(),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall,
        )
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(8.dp, Alignment.Bottom),
        ) {
            TagliButton(onClick = onOpenProfile, modifier = Modifier.fillMaxWidth()) {
                Text("Настройки (цели, пересчёт, выход)")
            }
            TagliOutlinedButton(onClick = onLogout, modifier = Modifier.fillMaxWidth()) {
                Text("Выйти из аккаунта")
            }
        }
    }
}

@Composable
private fun TargetsCard(targets: NutritionTargets) {
    TagliCard(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // roundToInt rounds ties upward, so 2150.5 shows as "2151 ккал", and it throws on NaN.
            Text(
                text = "${targets.caloriesKcal.roundToInt()} ккал",
                style = MaterialTheme.typography.displaySmall,
            )
            MacroRow(label = "Белки", grams = targets.proteinG)
            MacroRow(label = "Жиры", grams = targets.fatG)
            MacroRow(label = "Углеводы", grams = targets.carbsG)
            // Only shown for targets marked manual, to explain why they don't follow
            // recalculation.
            if (targets.isManual) {
                Text(
                    text = "Норма задана вручную и не пересчитывается автоматически.",
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}

@Composable
private fun MacroRow(label: String, grams: Double) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(text = label, style = MaterialTheme.typography.bodyLarge)
        // For example, 12.5 becomes "13 г" and 12.4 becomes "12 г".
        Text(text = "${grams.roundToInt()} г", style = MaterialTheme.typography.bodyLarge)
    }
}
