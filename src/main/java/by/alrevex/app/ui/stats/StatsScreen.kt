package by.alrevex.app.ui.stats

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import by.alrevex.app.domain.notebook.StatsInsights
import by.alrevex.app.domain.stats.Stats
import by.alrevex.app.domain.stats.StatsError
import by.alrevex.app.ui.components.LoadingLine
import by.alrevex.app.ui.components.TagliButton
import by.alrevex.app.ui.components.TagliFilterChip
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.components.networkErrorText
import by.alrevex.app.ui.components.plural
import by.alrevex.app.ui.components.serverErrorText
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.format.DateTimeFormatter
import java.util.Locale

private val dayFormatter = DateTimeFormatter.ofPattern("d MMMM, EEEE", Locale.forLanguageTag("ru"))

/**
 * «Итоги»: выбор периода, калории по дням с целевой линией, средние, вес и выводы за период.
 */
@Composable
fun StatsScreen(viewModel: StatsViewModel = hiltViewModel()) {
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val stats = state.stats
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(14.dp),
    ) {
        item { Text("Итоги", color = TagliColors.ink, style = TagliType.screenTitle) }
        item {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                StatsPeriod.entries.forEach { period ->
                    TagliFilterChip(
                        selected = state.period == period,
                        onClick = { viewModel.setPeriod(period) },
                        label = { Text(period.label) },
                    )
                }
            }
        }
        when {
            // Cached stats stay on screen while a refresh runs; the loading line shows only
            // when there is nothing to show yet.
            stats == null && state.loading -> item { LoadingLine() }
            stats == null -> state.error?.let { error ->
                item {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(errorText(error), color = TagliColors.warnText, style = TagliType.body)
                        TagliButton(onClick = { viewModel.load(force = true) }) { Text("Повторить") }
                    }
                }
            }
            stats.days.none { it.hasData } -> item {
                Text(
                    text = "За этот период записей нет. Вклей пару этикеток — и здесь появятся выводы.",
                    modifier = Modifier.fillMaxWidth().padding(32.dp),
                    color = TagliColors.inkSoft,
                    style = TagliType.adviceNote,
                    textAlign = TextAlign.Center,
                )
            }
            else -> {
                item {
                    Section("КАЛОРИИ ПО ДНЯМ") {
                        CaloriesBarChart(
                            days = stats.days,
                            target = stats.targets?.caloriesKcal,
                            selectedIndex = state.selectedDay,
                            onSelect = viewModel::selectDay,
                        )
                        state.selectedDay?.let { stats.days.getOrNull(it) }?.let { day ->
                            val text = if (day.hasData) {
                                "${day.date.format(dayFormatter)}: ${TagliFormat.kcal(day.caloriesKcal)} · " +
                                    "${day.entryCount} ${plural(day.entryCount, "запись", "записи", "записей")}"
                            } else {
                                "${day.date.format(dayFormatter)}: записей нет"
                            }
                            Text(text, color = TagliColors.ink, style = TagliType.bodySmall)
                        }
                    }
                }
                item { SummarySection(stats) }
                if (stats.weights.isNotEmpty()) {
                    item {
                        Section("ВЕС") { WeightLineChart(stats.weights) }
                    }
                }
                val insights = state.insights
                if (insights == null) {
                    item { Hint("Подробные выводы догружаются…") }
                } else {
                    item { InsightsSection(insights) }
                }
            }
        }
    }
}

/** Серая строка-пояснение. */
@Composable
internal fun Hint(text: String) {
    Text(text = text, color = TagliColors.inkSoft, style = TagliType.bodySmall)
}

@Composable
private fun Section(title: String, content: @Composable () -> Unit) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(title, color = TagliColors.inkSoft, style = TagliType.sectionHeader)
        content()
    }
}

@Composable
private fun Line(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        Text(label, modifier = Modifier.weight(1f), color = TagliColors.inkSoft, style = TagliType.bodySmall)
        Text(value, color = TagliColors.ink, style = TagliType.bodySmall)
    }
}

@Composable
private fun SummarySection(stats: Stats) {
    val s = stats.summary
    Section("В СРЕДНЕМ ЗА ДЕНЬ") {
        Line("Калории", TagliFormat.kcal(s.avgCaloriesKcal))
        Line("Белки", TagliFormat.grams(s.avgProteinG))
        Line("Жиры", TagliFormat.grams(s.avgFatG))
        Line("Углеводы", TagliFormat.grams(s.avgCarbsG))
        Line("Дней с записями", "${s.daysWithData} из ${s.daysInPeriod}")
        s.daysWithinTarget?.let { Line("В пределах нормы", "$it ${plural(it, "день", "дня", "дней")}") }
        s.weightChangeKg?.let { Line("Вес за период", "%+.1f кг".format(it)) }
    }
}

@Composable
private fun InsightsSection(insights: StatsInsights) {
    Section("ВЫВОДЫ") {
        Line("Серия сейчас / лучшая", "${insights.streakCurrent} / ${insights.streakBest}")
        Line("Приёмов пищи в день", "%.1f".format(insights.avgMealsPerDay))
        insights.avgFirstMeal?.let { Line("Первый приём в среднем", it) }
        insights.avgLastMeal?.let { Line("Последний приём в среднем", it) }
        Line("Б / Ж / У", "${insights.proteinPct}% / ${insights.fatPct}% / ${insights.carbsPct}%")
        if (insights.hasTargets) {
            Line("Калории в норме", "${insights.kcalWithin} из ${insights.daysWithData}")
            Line("Белок добран", "${insights.proteinReached} из ${insights.daysWithData}")
            Line("Жиров больше нормы", "${insights.fatOver} из ${insights.daysWithData}")
            Line("Углеводов больше нормы", "${insights.carbsOver} из ${insights.daysWithData}")
        }
        insights.closestDay?.let { (date, kcal) ->
            Line("Ближе всего к цели", "${date.format(dayFormatter)} · ${TagliFormat.kcal(kcal.toDouble())}")
        }
        insights.heaviestDay?.let { (date, kcal) ->
            Line("Самый тяжёлый день", "${date.format(dayFormatter)} · ${TagliFormat.kcal(kcal.toDouble())}")
        }
        if (insights.topDishes.isNotEmpty()) {
            Text("Чаще всего", color = TagliColors.ink, style = TagliType.body)
            insights.topDishes.forEach { (dish, count) -> Line(dish, "×$count") }
        }
        if (insights.tryLess.isNotEmpty()) {
            Text("Стоит есть реже", color = TagliColors.ink, style = TagliType.body)
            insights.tryLess.forEach { (dish, count) -> Line(dish, "×$count") }
        }
    }
}

private fun errorText(error: StatsError): String = when (error) {
    StatsError.Network -> networkErrorText()
    is StatsError.Server -> serverErrorText(error.code)
    StatsError.Unauthorized -> "Сессия истекла. Войди заново"
}
