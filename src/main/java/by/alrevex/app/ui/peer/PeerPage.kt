/*
 * State of the peer diary screen: loaded diary, loading flag, error message.
 */
package by.alrevex.app.ui.peer

import by.alrevex.app.domain.notebook.PeerDiary

data class PeerPage(
    val diary: PeerDiary? = null,
    val loading: Boolean = false,
    val error: String? = null,
)
