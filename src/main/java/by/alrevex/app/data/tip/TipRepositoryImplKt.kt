/*
 * Maps a TipDto to Tip and trims its content. An unparseable insightDate falls back to the
 * device's yesterday.
 */
@file:JvmName("TipRepositoryImplKt")

package by.alrevex.app.data.tip

import by.alrevex.app.data.network.dto.TipDto
import by.alrevex.app.domain.tip.Tip
import java.time.LocalDate

internal fun TipDto.toDomain() = Tip(
    id = id,
    insightDate = runCatching { LocalDate.parse(insightDate) }.getOrElse { LocalDate.now().minusDays(1) },
    content = content.trim(),
)
