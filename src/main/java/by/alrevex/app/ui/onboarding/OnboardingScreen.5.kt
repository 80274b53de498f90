package by.alrevex.app.ui.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.ui.components.TagliFormat
import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

// Result page shown at the end of onboarding: the daily norm, the macro split
// and how the numbers were calculated.
@Composable
private fun ResultPage(scope: ColumnScope, state: OnboardingUiState) {
    with(scope) {
        // Kept in a local val so the null check below smart-casts it to non-null for the rest of
        // the block.
        val preview = state.preview
        // Minors and a missing preview get the same closing page with no number, so no norm is
        // ever shown under 18.
        if (state.isMinor || preview == null) {
            PageTitle(
                "Всё готово",
                "Tagli будет печатать этикетки с калориями и составом, а тарелка покажет, из чего состоял день."
            )
            Hint(
                "Норму до 18 лет Tagli не ставит. Если нужен план питания — его лучше составлять с врачом."
            )
            // return@with leaves only the with block, which is the whole body, so the norm card
            // and breakdown are skipped.
            return@with
        }
        PageTitle(
            "Твоя норма",
            "Ориентир на день. Тарелка в блокноте будет показывать, сколько уже съедено."
        )
        // Карточка нормы
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(TagliColors.card, RoundedCornerShape(14.dp))
                .border(1.5.dp, TagliColors.ink, RoundedCornerShape(14.dp))
                .padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Bottom alignment plus the 6.dp bottom padding on the caption sets it near the base
            // of the 40.sp number.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Bottom,
            ) {
                Text(
                    TagliFormat.int(preview.kcal),
                    style = TagliType.headline.copy(fontSize = 40.sp, lineHeight = 44.sp),
                    color = TagliColors.ink,
                )
                Text(
                    "ккал в день",
                    style = TagliType.body,
                    color = TagliColors.inkSoft,
                    modifier = Modifier.padding(bottom = 6.dp),
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Macro("белки", preview.protein, TagliColors.protein)
                Macro("жиры", preview.fat, TagliColors.fat)
                Macro("углеводы", preview.carbs, TagliColors.carbs)
            }
        }

        Label("КАК ПОСЧИТАНО")
        Step("Организм в покое тратит", "${TagliFormat.int(preview.bmr)} ккал")
        Step("С твоим днём и тренировками", "${TagliFormat.int(preview.withActivity)} ккал")
        // These labels are text only; the percentages are not applied here, and every goal other
        // than LOSE or GAIN gets the no-change wording.
        val correction = when (state.draft.goal) {
            Goal.LOSE -> "Чтобы худеть — минус 15%"
            Goal.GAIN -> "Чтобы набирать — плюс 12%"
            else -> "Чтобы держать вес — без изменений"
        }
        // The last step repeats preview.kcal, the same figure as the headline in the card.
        Step(correction, "${TagliFormat.int(preview.kcal)} ккал")
        Hint(
            "Поменять норму вручную можно на обложке → «Счёт и этикетка». Или просто скажи консультанту."
        )
    }
}
