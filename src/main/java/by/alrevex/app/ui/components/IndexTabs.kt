/*
 * Renders a horizontal strip of selectable tabs from key and label pairs, and compares each key to
 * `selected` to choose its colors, font weight and borders. The composable keeps no state of its
 * own. A click only reports the key through `onSelect`, so the highlight moves only after the
 * caller passes a new `selected`. Borders are painted with `drawBehind` modifiers chained after
 * the background and before `selectable`.
 */
package by.alrevex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import by.alrevex.app.ui.theme.TagliColors
import by.alrevex.app.ui.theme.TagliType

import kotlin.Pair

/**
 * Row of equally wide index tabs. Active = paper background, semi-bold ink text.
 * Inactive = tab-inactive background, 1.5dp ink top border, medium soft-ink text.
 * A 1dp hairline separator is drawn on the left edge of every tab but the first.
 */
@Composable
fun <T> IndexTabs(
    tabs: List<Pair<T, String>>,
    selected: T,
    onSelect: (T) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The height is fixed at 64dp. `selectableGroup` tells accessibility services that the
    // selectable tabs belong together as one group.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(64.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Equality uses `==`. If several pairs carry keys equal to `selected`, each of those tabs
        // is styled and announced as active.
        tabs.forEachIndexed { index, (tab, label) ->
            val isActive = tab == selected
            val bg = if (isActive) TagliColors.paper else TagliColors.paperTabInactive
            val onBg = if (isActive) TagliColors.ink else TagliColors.inkSoft
            val typeStyle =
                TagliType.tab.copy(fontWeight = if (isActive) FontWeight.SemiBold else FontWeight.Medium)
            // `weight(1f)` gives every tab an equal share of the row, so three tabs in a 360dp row
            // are 120dp each. A click on the already active tab does nothing, so `onSelect` fires
            // only when the selection would change.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(bg)
                    .then(
                        // Inactive: 1.5dp ink top border. Active: no border.
                        if (!isActive) {
                            Modifier.drawBehind {
                                // The stroke is centered on y = w/2 so all of it stays inside the
                                // top edge. At density 2, w is 3px, the line sits at y = 1.5px and
                                // it covers rows 0 to 3px.
                                val w = 1.5f.dp.toPx()
                                drawLine(
                                    color = TagliColors.ink,
                                    start = androidx.compose.ui.geometry.Offset(0f, w / 2f),
                                    end = androidx.compose.ui.geometry.Offset(size.width, w / 2f),
                                    strokeWidth = w,
                                )
                            }
                        } else {
                            // The empty `Modifier` leaves the chain unchanged for the active tab.
                            Modifier
                        },
                    )
                    .then(
                        // Left vertical hairline separator (ink @ 25%) — except for
                        // the first tab.
                        if (index > 0) {
                            Modifier.drawBehind {
                                // This line is centered on x = 0, so only half of its width falls
                                // inside this tab.
                                val w = 1f.dp.toPx()
                                drawLine(
                                    color = TagliColors.ink.copy(alpha = 0.25f),
                                    start = androidx.compose.ui.geometry.Offset(0f, 0f),
                                    end = androidx.compose.ui.geometry.Offset(0f, size.height),
                                    strokeWidth = w,
                                )
                            }
                        } else {
                            Modifier
                        },
                    )
                    .selectable(
                        selected = isActive,
                        role = Role.Tab,
                        onClick = { if (!isActive) onSelect(tab) },
                    ),
                contentAlignment = Alignment.Center,
            ) {
                // With `maxLines = 1`, a long label is cut off at the tab's width instead of
                // wrapping.
                Text(text = label, color = onBg, maxLines = 1, style = typeStyle)
            }
        }
    }
}
