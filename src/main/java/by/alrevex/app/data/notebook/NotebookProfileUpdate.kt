package by.alrevex.app.data.notebook

import by.alrevex.app.data.network.dto.ProfileResponseDto
import by.alrevex.app.domain.notebook.NotebookProfile

/**
 * Если менялось начало суток, кэш дневника сбрасывается; затем профиль из ответа сохраняется.
 */
internal suspend fun updateNotebookProfile(
    repository: NotebookRepository,
    dayStartMinutes: Int?,
    dto: ProfileResponseDto,
): NotebookProfile {
    // Any non-null dayStartMinutes, even the old value, clears the diary cache before saving,
    // since day boundaries may move.
    if (dayStartMinutes != null) repository.cache.diaryChanged(null)
    return repository.saveProfile(dto)
}
