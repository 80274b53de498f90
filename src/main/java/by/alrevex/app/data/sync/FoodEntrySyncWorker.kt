/*
 * Sends the offline queue of food entries to the server in batches of up to 20, oldest first.
 * doWork picks the batch from the DAO, and sendOne posts each entry to the API and sorts the
 * response into an outcome. doWork then deletes the row, or marks it failed and stops. A
 * successful send also tells the response cache which diary day changed. The first RETRY ends the
 * run, so later rows wait for WorkManager's next attempt.
 */
package by.alrevex.app.data.sync

import android.content.Context
import androidx.hilt.work.HiltWorker
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.local.entry.PendingEntryDao
import by.alrevex.app.data.local.entry.PendingEntryEntity
import by.alrevex.app.data.local.entry.PendingItemConverter
import by.alrevex.app.data.network.FoodEntryApi
import by.alrevex.app.data.network.dto.CreateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.CreateFoodItemDto
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import java.io.IOException
import java.time.LocalDate

/**
 * Отправляет накопившиеся офлайн-записи на сервер.
 */
@HiltWorker
class FoodEntrySyncWorker @AssistedInject constructor(
    @Assisted context: Context,
    @Assisted params: WorkerParameters,
    private val dao: PendingEntryDao,
    private val api: FoodEntryApi,
    private val cache: ResponseCache,
) : CoroutineWorker(context, params) {

    private val converter = PendingItemConverter()

    override suspend fun doWork(): Result {
        // The oldest rows are read, then those with 10 or more attempts are dropped, so
        // such rows stay in the table but are never sent again.
        var limit = 0
        var rows: List<PendingEntryEntity>
        var batch: List<PendingEntryEntity>
        do {
            // The read window grows by 20 on each pass (20, 40, 60…) until 20 eligible rows are
            // found. It also stops once the DAO returns fewer rows than asked, which means the
            // table has no more rows.
            limit += BATCH_SIZE
            rows = dao.oldest(limit)
            batch = rows.filter { it.attempts < MAX_ATTEMPTS }.take(BATCH_SIZE)
        } while (batch.size < BATCH_SIZE && rows.size == limit)
        // Очередь пуста — отправлять нечего.
        if (batch.isEmpty()) return Result.success()
        for (p in batch) {
            when (sendOne(p)) {
                Outcome.SENT -> {
                    dao.delete(p.clientEntryId)
                    // If localDate does not parse, null is still passed to diaryChanged; the
                    // notice is not skipped.
                    val d = runCatching { LocalDate.parse(p.localDate) }.getOrNull()
                    cache.diaryChanged(d)
                }
                Outcome.REJECTED -> dao.delete(p.clientEntryId)
                Outcome.RETRY -> {
                    // Returning here leaves the rest of the batch queued, while rows already sent
                    // in this run stay deleted.
                    dao.markFailed(p.clientEntryId, "не удалось отправить")
                    return Result.retry()
                }
            }
        }
        return Result.success()
    }

    private enum class Outcome { SENT, REJECTED, RETRY }

    private suspend fun sendOne(p: PendingEntryEntity): Outcome {
        val items = converter.fromJson(p.itemsJson)
        // An entry whose items JSON holds no items is treated as unsendable and deleted without
        // any network call.
        if (items.isEmpty()) return Outcome.REJECTED
        return try {
            val resp = api.create(
                CreateFoodEntryRequestDto(
                    clientEntryId = p.clientEntryId,
                    eatenAt = p.eatenAt,
                    localDate = p.localDate,
                    mealType = p.mealType,
                    inputSource = p.inputSource,
                    comment = p.comment,
                    items = items.map {
                        CreateFoodItemDto(
                            it.name, it.grams, it.caloriesKcal,
                            it.proteinG, it.fatG, it.carbsG, it.editedByUser,
                        )
                    },
                    dishTitle = p.dishTitle,
                    massApprox = p.massApprox,
                    note = p.note,
                    confidence = p.confidence,
                ),
            )
            // Only HTTP 400 counts as permanent. Any other non-2xx code, and any IOException,
            // gives RETRY, while other exceptions propagate out of doWork.
            if (resp.isSuccessful) Outcome.SENT
            else if (resp.code() == 400) Outcome.REJECTED   // не поправимо — выкидываем
            else Outcome.RETRY                              // 5xx и пр. — пробуем позже
        } catch (_: IOException) {
            Outcome.RETRY
        }
    }

    companion object {
        /**
         * SyncScheduler uses this unique work name, so only one sync run is queued at a time.
         */
        const val NAME = "food-entry-sync"
        private const val BATCH_SIZE = 20
        private const val MAX_ATTEMPTS = 10   // дальше — оставляем как failed, не ретраим бесконечно
    }
}
