/*
 * Renders one quest as a card. QuestCard derives a unit word, a status line and a spoken
 * description from the QuestView, then stacks the title and reward, an optional description, the
 * condition line, the progress display and the status. condition turns the metric code into a
 * lowercase condition phrase and is called twice: once inside the spoken description and once,
 * capitalized, as the visible condition line. ProgressCells shows progress as separate cells for
 * short quests and as a filled bar for longer ones.
 */
package by.alrevex.app.ui.points

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.points.QuestView
import by.alrevex.app.ui.components.TagliCard
import by.alrevex.app.ui.components.plural
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Formats the end date as day and full month name in the Russian locale, matching the card's
 * Russian text.
 */
private val DAY: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM", Locale("ru"))

@Composable
fun QuestCard(quest: QuestView) {
    // Weekly quests count weeks and the rest count days; the chosen word follows requiredCount and
    // is shown after the number in the condition line.
    val unit = if (quest.weekly) {
        plural(quest.requiredCount, "неделя", "недели", "недель")
    } else {
        plural(quest.requiredCount, "день", "дня", "дней")
    }
    // The order of branches matters: a quest that is both rewarded and finished shows "получено",
    // and only a quest that is neither shows its end date.
    val status = when {
        quest.rewarded -> "получено"
        quest.finished -> "срок вышел"
        else -> "до " + quest.endsOn.format(DAY)
    }
    // Screen readers hear this single sentence chain, because the card merges its children's
    // semantics and replaces them with this description; it leaves out the "подряд" suffix and the
    // hint line.
    val description = buildString {
        append("Квест ").append(quest.title).append(". ")
        append(condition(quest)).append(". ")
        append("Выполнено ").append(quest.progress).append(" из ").append(quest.requiredCount).append(". ")
        append("Награда ").append(quest.reward).append(" баллов. ").append(status)
    }
    TagliCard(
        Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = true) { contentDescription = description }
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = quest.title,
                    modifier = Modifier.weight(1f).padding(end = 12.dp),
                    color = TagliColors.ink,
                    style = TagliType.button
                )
                // The reward turns to the accent color once it has been received.
                Text(
                    text = "+" + quest.reward,
                    color = if (quest.rewarded) TagliColors.accent else TagliColors.ink,
                    style = TagliType.labelValue
                )
            }
            // A blank description adds no row, so it takes up no extra 8 dp gap.
            if (quest.description.isNotBlank()) {
                Text(
                    text = quest.description,
                    color = TagliColors.inkSoft,
                    style = TagliType.bodySmall
                )
            }
            // condition returns lowercase phrases for use mid-sentence in the description, so the
            // first letter is raised here.
            val cond = condition(quest).replaceFirstChar { it.uppercase() }
            Text(
                text = buildString {
                    append(cond).append(": ").append(quest.requiredCount).append(" ").append(unit)
                    if (quest.consecutive) append(" подряд")
                },
                color = TagliColors.inkSoft,
                style = TagliType.caption
            )
            // For example, 3 done of 5 required fills three of five cells, and 20 of 30 fills two
            // thirds of a bar.
            ProgressCells(done = quest.progress, total = quest.requiredCount)
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = quest.progress.toString() + " / " + quest.requiredCount,
                    modifier = Modifier.weight(1f),
                    color = TagliColors.ink,
                    style = TagliType.number
                )
                Text(text = status, color = TagliColors.inkSoft, style = TagliType.labelSmall)
            }
            // The note about only past days counting appears only while the quest is still open.
            if (!quest.rewarded && !quest.finished) {
                Text(
                    text = "Считаются только прошедшие дни — сегодняшний засчитается завтра.",
                    color = TagliColors.inkMuted,
                    style = TagliType.caption
                )
            }
        }
    }
}

// До 14 шагов — по клетке на шаг, иначе сплошная полоса с долей выполненного.
@Composable
private fun ProgressCells(done: Int, total: Int) {
    // The cutoff is inclusive: 14 steps gives 14 cells, 15 gives a bar; a total of 0 gives an
    // empty row.
    if (total <= 14) {
        Row(
            modifier = Modifier.fillMaxWidth().height(14.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.spacedBy(3.dp)
        ) {
            // Cells with an index below done are filled, so a done value at or above total fills
            // every cell.
            for (i in 0 until total) {
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxHeight()
                        .border(1.dp, TagliColors.ink)
                        .background(if (i < done) TagliColors.eggplant else TagliColors.card)
                )
            }
        }
    } else {
        // total is at least 15 here, so there is no division by zero; the clamp keeps the bar
        // inside the frame, for example 40 of 30 gives 1.0, not 1.33.
        val fraction = (done.toFloat() / total).coerceIn(0f, 1f)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(14.dp)
                .border(1.dp, TagliColors.ink)
                .background(TagliColors.card),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .fillMaxHeight()
                    .background(TagliColors.eggplant)
            )
        }
    }
}

private fun condition(quest: QuestView): String {
    // thresholdTime may be null; only the two time-based metrics use it, each with its own default
    // time.
    val at = quest.thresholdTime
    // Any metric not listed falls back to a generic phrase, so a new metric code still yields
    // readable text.
    return when (quest.metric) {
        "PHOTO_DAY" -> "хотя бы одна запись по фото"
        "EARLY_BREAKFAST" -> "первая запись до " + (at ?: "7:30")
        "NO_LATE_EATING" -> "ничего после " + (at ?: "21:00") +
            " (от двух записей за день)"
        "LOGGED_DAY" -> "хотя бы одна запись за день"
        "CALORIES_IN_TARGET" -> "калории в норме"
        "PROTEIN_CLOSED" -> "белки закрыты — от 90% нормы"
        "WEIGHT_WEEKLY" -> "взвешивание хотя бы раз в неделю"
        "REGULAR_MEALS" -> "три приёма за день, между первым и последним от 8 часов"
        "VARIED_DAY" -> "четыре разных блюда по фото за день"
        "NEW_DISH" -> "новое блюдо по фото, одно в день"
        else -> "условие квеста"
    }
}
