package by.alrevex.app.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import by.alrevex.app.domain.notebook.FridgeMember
import by.alrevex.app.ui.theme.TagliColors

// Draws the family bookmark tabs, the overflow tab for longer lists, and the menu that opens from it.
@Composable
private fun FamilyBookmarks(
    members: List<FridgeMember>,
    onOpen: (partnerId: String, partnerName: String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // An empty list draws nothing, not even the padded column.
    if (members.isEmpty()) return
    // Лимит реальных таб = 4. Если всего больше 4 — показываем первые 3
    // и ОДНУ специальную таб «ещё». Если всего ≤ 4 — выводим все подряд.
    val showOverflow = members.size > 4
    // Six members give 3 tabs plus the "ещё" tab, with 3 in the menu. Four members give 4 tabs and
    // no menu.
    val visible = if (showOverflow) members.take(3) else members
    val overflow = if (showOverflow) members.drop(3) else emptyList()
    var showMore by remember { mutableStateOf(false) }

    Column(
        modifier = modifier.padding(top = 72.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        visible.forEach { m ->
            val name = m.displayName ?: "Без имени"
            // Out-of-range color indexes are clamped to the palette, so -1 uses the first color
            // and 99 uses the last, instead of throwing.
            val color = TagliColors.tabFamily[m.bookmarkColor.coerceIn(0, TagliColors.tabFamily.lastIndex)]
            // Keyed on onOpen, member and name, so each tab keeps the same click lambda across
            // recompositions until one of these changes.
            val onClick = remember(onOpen, m, name) { { onOpen(m.userId, name) } }
            BookmarkTab(label = name, color = color, onClick = onClick)
        }
        if (showOverflow) {
            Box {
                val onMoreClick = remember { { showMore = true } }
                BookmarkTab(label = "ещё", color = TagliColors.inkSoftFixed, onClick = onMoreClick)
                DropdownMenu(
                    expanded = showMore,
                    onDismissRequest = { showMore = false },
                ) {
                    overflow.forEach { m ->
                        val name = m.displayName ?: "Без имени"
                        val onClickItem = remember(onOpen, m, name) {
                            {
                                // The menu is closed before onOpen runs, so it is not left open
                                // behind the opened partner.
                                showMore = false
                                onOpen(m.userId, name)
                            }
                        }
                        DropdownMenuItem(
                            text = { Text(name) },
                            onClick = onClickItem,
                        )
                    }
                }
            }
        }
    }
}
