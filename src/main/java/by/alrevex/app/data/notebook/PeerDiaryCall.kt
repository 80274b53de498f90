package by.alrevex.app.data.notebook

import by.alrevex.app.domain.notebook.PeerKind
import java.time.LocalDate

/** Дневник друга или члена семьи — выбираем эндпоинт по виду связи. */
internal suspend fun peerDiary(
    repo: NotebookRepository,
    kind: PeerKind,
    id: String,
    date: LocalDate?,
) = if (kind == PeerKind.FAMILY) repo.api.memberDiary(id, date?.toString()) else repo.api.friendDiary(id, date?.toString())
