/*
 * Fetches a day's food diary from the network, stores the raw response in a response cache keyed
 * by the diary's date, and maps it to domain types. Both the network and cache paths pass through
 * withPending, which adds locally queued entries for that date from the DAO. The cache therefore
 * holds only server data, and pending rows are merged again on every read. The extension functions
 * at the end turn the transfer objects into domain objects and fall back to defaults when
 * timestamps or dates cannot be parsed.
 */
package by.alrevex.app.data.diary

import by.alrevex.app.data.cache.CacheKeys
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.local.entry.PendingEntryDao
import by.alrevex.app.data.local.entry.PendingEntryEntity
import by.alrevex.app.data.local.entry.PendingItemConverter
import by.alrevex.app.data.network.DiaryApi
import by.alrevex.app.data.network.dto.DiaryEntryDto
import by.alrevex.app.data.network.dto.DiaryItemDto
import by.alrevex.app.data.network.dto.DiaryResponseDto
import by.alrevex.app.data.network.dto.TotalsDto
import by.alrevex.app.domain.cache.Cached
import by.alrevex.app.domain.diary.Diary
import by.alrevex.app.domain.diary.DiaryEntry
import by.alrevex.app.domain.diary.DiaryError
import by.alrevex.app.domain.diary.DiaryItem
import by.alrevex.app.domain.diary.DiaryRepository
import by.alrevex.app.domain.diary.DiaryResult
import by.alrevex.app.domain.diary.Macros
import by.alrevex.app.domain.diary.MealType
import by.alrevex.app.domain.notebook.StampCount
import by.alrevex.app.domain.notebook.StampKind

import java.io.IOException
import java.time.Instant
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

@Singleton
class DiaryRepositoryImpl @Inject constructor(
    private val api: DiaryApi,
    private val dao: PendingEntryDao,
    private val cache: ResponseCache,
) : DiaryRepository {
    private val converter = PendingItemConverter()

    /**
     * Returns null on a cache miss; otherwise wraps the merged diary with the cached saved-at time
     * and stale flag unchanged.
     */
    override suspend fun cachedDiary(date: LocalDate): Cached<Diary>? {
        val cached = cache.read(CacheKeys.diary(date), DiaryResponseDto.serializer()) ?: return null
        return Cached(withPending(cached.value.toDomain()), cached.savedAt, cached.stale)
    }

    /**
     * A null date is sent to the API as a null query value.
     */
    override suspend fun diary(date: LocalDate?): DiaryResult {
        val response = try {
            api.diary(date?.format(DateTimeFormatter.ISO_LOCAL_DATE))
        } catch (_: IOException) {
            return DiaryResult.Failure(DiaryError.Network)
        }
        if (!response.isSuccessful) {
            return DiaryResult.Failure(
                when (response.code()) {
                    401 -> DiaryError.Unauthorized
                    // Retry-After becomes null when the header is absent or not a plain integer,
                    // such as a date value.
                    429 -> DiaryError.RateLimited(response.headers()["Retry-After"]?.toIntOrNull())
                    else -> DiaryError.Server(response.code())
                },
            )
        }
        // A successful status with an empty body is still reported as a server error carrying that
        // success code.
        val dto = response.body() ?: return DiaryResult.Failure(DiaryError.Server(response.code()))
        val diary = dto.toDomain()
        // The key uses the date parsed from the response, not the requested one. An unparseable
        // response date becomes today, so the entry is written under today's key.
        cache.write(CacheKeys.diary(diary.date), DiaryResponseDto.serializer(), dto)
        return DiaryResult.Success(withPending(diary))
    }

    /**
     * distinctUntilChanged drops repeated equal counts, for example when a row changes but the
     * number of rows for the day stays the same.
     */
    override fun observePendingCount(date: LocalDate): Flow<Int> =
        dao.observeByDate(date.format(DateTimeFormatter.ISO_LOCAL_DATE))
            .map { it.size }
            .distinctUntilChanged()

    // Merges locally pending (not yet synced) entries of the same day into the diary and recomputes totals.
    private suspend fun withPending(diary: Diary): Diary {
        // first() takes a one-time snapshot of the DAO flow instead of keeping a subscription
        // open.
        val rows = dao.observeByDate(diary.date.format(DateTimeFormatter.ISO_LOCAL_DATE)).first()
        if (rows.isEmpty()) return diary
        val synthetic = rows.map { it.toDiaryEntry() }
        // Pending entries with unreadable timestamps get the epoch, so they sort ahead of every
        // server entry.
        val entries = (diary.entries + synthetic).sortedBy { it.eatenAt }
        // The server's consumed totals are replaced by a fresh sum over all entries. With one
        // server entry of 300 kcal and one pending entry of 200 kcal, consumed becomes 500.
        val totals = entries.fold(Macros.ZERO) { acc, e ->
            Macros(
                caloriesKcal = acc.caloriesKcal + e.totals.caloriesKcal,
                proteinG = acc.proteinG + e.totals.proteinG,
                fatG = acc.fatG + e.totals.fatG,
                carbsG = acc.carbsG + e.totals.carbsG,
            )
        }
        return diary.copy(consumed = totals, entries = entries)
    }

    /**
     * The client entry id is used as both id and clientEntryId. The entry totals are the sum of
     * the items decoded from itemsJson.
     */
    private fun PendingEntryEntity.toDiaryEntry(): DiaryEntry {
        val items = converter.fromJson(itemsJson)
        return DiaryEntry(
            id = clientEntryId,
            eatenAt = runCatching { Instant.parse(eatenAt) }.getOrDefault(Instant.EPOCH),
            mealType = MealType.fromServer(mealType),
            comment = comment,
            totals = Macros(
                caloriesKcal = items.sumOf { it.caloriesKcal },
                proteinG = items.sumOf { it.proteinG },
                fatG = items.sumOf { it.fatG },
                carbsG = items.sumOf { it.carbsG },
            ),
            items = items.map {
                // Pending items have no server ids, so the name also serves as the id.
                DiaryItem(
                    id = it.name,
                    name = it.name,
                    grams = it.grams,
                    macros = Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG),
                )
            },
            pending = true,
            clientEntryId = clientEntryId,
            dishTitle = dishTitle,
            massApprox = massApprox == true,
            note = note,
        )
    }
}

/**
 * The 'today' value is null when it is missing or malformed. Targets stay null when the server
 * sends none.
 */
internal fun DiaryResponseDto.toDomain(): Diary =
    Diary(
        date = runCatching { LocalDate.parse(date) }.getOrElse { LocalDate.now() },
        today = today?.let { runCatching { LocalDate.parse(it) }.getOrNull() },
        consumed = consumed.toDomain(),
        targets = targets?.let { Macros(it.caloriesKcal, it.proteinG, it.fatG, it.carbsG) },
        entries = entries.map(DiaryEntryDto::toDomain),
    )

private fun TotalsDto.toDomain(): Macros = Macros(caloriesKcal, proteinG, fatG, carbsG)

private fun DiaryEntryDto.toDomain(): DiaryEntry =
    DiaryEntry(
        id = id,
        eatenAt = try { Instant.parse(eatenAt) } catch (e: DateTimeParseException) { Instant.EPOCH },
        mealType = MealType.fromServer(mealType),
        comment = comment,
        totals = totals.toDomain(),
        items = items.map(DiaryItemDto::toDomain),
        clientEntryId = clientEntryId,
        dishTitle = dishTitle,
        massApprox = massApprox == true,
        note = note,
        labelVersion = labelVersion,
        // Неизвестные типы штампов отбрасываем молча, а не кладём
        // записи с kind=null.
        stamps = stamps.mapNotNull { dto ->
            StampKind.of(dto.kind)?.let { StampCount(kind = it, count = dto.count) }
        },
    )

/**
 * Copies the server item directly, including the editedByUser flag that pending items never set.
 */
private fun DiaryItemDto.toDomain(): DiaryItem =
    DiaryItem(
        id = id,
        name = name,
        grams = grams,
        macros = Macros(caloriesKcal, proteinG, fatG, carbsG),
        editedByUser = editedByUser,
    )
