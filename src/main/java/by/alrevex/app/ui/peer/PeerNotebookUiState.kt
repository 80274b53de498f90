/*
 * Holds the notebook screen's state: the current date, loaded pages keyed by date, an optional
 * diary header and an optional message.
 */
package by.alrevex.app.ui.peer

import by.alrevex.app.domain.notebook.PeerDiary
import java.time.LocalDate

data class PeerNotebookUiState(
    val today: LocalDate = LocalDate.now(),
    val todayKnown: Boolean = false,
    val pages: Map<LocalDate, PeerPage> = emptyMap(),
    val header: PeerDiary? = null,
    val message: String? = null,
)
