package by.alrevex.app.data.food

import by.alrevex.app.data.cache.ResponseCache
import by.alrevex.app.data.local.entry.PendingEntryDao
import by.alrevex.app.data.local.entry.PendingEntryEntity
import by.alrevex.app.data.local.entry.PendingItem
import by.alrevex.app.data.local.entry.PendingItemConverter
import by.alrevex.app.data.network.FoodEntryApi
import by.alrevex.app.data.network.dto.CreateFoodEntryRequestDto
import by.alrevex.app.data.network.dto.CreateFoodItemDto
import by.alrevex.app.data.network.dto.UpdateFoodEntryRequestDto
import by.alrevex.app.data.sync.SyncScheduler
import by.alrevex.app.domain.food.DeleteEntryError
import by.alrevex.app.domain.food.DeleteEntryResult
import by.alrevex.app.domain.food.FoodEntryDraft
import by.alrevex.app.domain.food.FoodEntryRepository
import by.alrevex.app.domain.food.LabelUpdate
import by.alrevex.app.domain.food.SaveEntryError
import by.alrevex.app.domain.food.SaveEntryResult
import by.alrevex.app.domain.food.UpdateEntryResult
import java.io.IOException
import java.time.format.DateTimeFormatter
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

@Singleton
class FoodEntryRepositoryImpl @Inject constructor(
    private val api: FoodEntryApi,
    private val dao: PendingEntryDao,
    private val syncScheduler: SyncScheduler,
    private val json: Json,
    private val cache: ResponseCache,
) : FoodEntryRepository {

    private val converter = PendingItemConverter()

    override suspend fun save(draft: FoodEntryDraft): SaveEntryResult {
        // 1) Persist into the outbox first, so the entry survives a failed or interrupted POST.
        val entity = draft.toEntity()
        // Upsert keyed by clientEntryId, so saving the same draft again replaces its row instead
        // of adding a second one.
        dao.upsert(entity)
        // An entry changed (locally queued) — drop the diary caches for this date.
        cache.diaryChanged(draft.localDate)

        // 2) Best-effort direct POST.
        val response = try {
            // Only IOException is caught; any other exception propagates with the row already
            // stored.
            api.create(draft.toRequestDto())
        } catch (_: IOException) {
            // Transport failure — leave the entry pending and request a sync.
            syncScheduler.requestSync()
            return SaveEntryResult.Queued
        }

        return when {
            response.isSuccessful -> {
                val saved = response.body()?.entryId
                dao.delete(entity.clientEntryId)
                // Any 2xx removes the outbox row; if the body carries no entryId, the caller gets
                // Queued rather than Success.
                if (saved != null) SaveEntryResult.Success(saved) else SaveEntryResult.Queued
            }
            response.code() == 400 -> {
                val message = readableMessage(response.errorBody()?.string())
                // A 400 drops the outbox row, since resending the same payload would be rejected
                // again; the message may be null.
                dao.delete(entity.clientEntryId)
                SaveEntryResult.Failure(
                    SaveEntryError.Validation(message),
                )
            }
            response.code() == 401 -> {
                // Keep pending and surface a retryable failure.
                dao.markFailed(entity.clientEntryId, "401")
                syncScheduler.requestSync()
                SaveEntryResult.Failure(SaveEntryError.Unauthorized)
            }
            else -> {
                // Any other status, such as 5xx, keeps the row pending and is reported as Queued,
                // not as a failure.
                dao.markFailed(entity.clientEntryId, "HTTP ${response.code()}")
                syncScheduler.requestSync()
                SaveEntryResult.Queued
            }
        }
    }

    /** Pulls the `message`/`detail`/`error` field from a JSON error body, cut to 200 characters. */
    private fun readableMessage(raw: String?): String? {
        if (raw.isNullOrBlank()) return null
        return try {
            val el = json.parseToJsonElement(raw).jsonObject
            // The first key present wins: for {"detail":"x","error":"y"} this yields "x".
            val msg = el["message"] ?: el["detail"] ?: el["error"]
            (msg?.jsonPrimitive?.contentOrNull)?.take(200)?.ifBlank { null }
        } catch (_: Exception) {
            null
        }
    }

    override suspend fun deleteSaved(entryId: String): DeleteEntryResult {
        val response = try {
            api.delete(entryId)
        } catch (_: IOException) {
            return DeleteEntryResult.Failure(DeleteEntryError.Network)
        }
        // Invalidate the cached diary whenever the delete took effect server-side (2xx)
        // OR the entry is already gone (404), so the cache doesn't keep serving a ghost row.
        if (response.isSuccessful || response.code() == 404) {
            cache.diaryChanged(null)
        }
        if (response.isSuccessful) return DeleteEntryResult.Success
        // 404 = already absent → idempotent success.
        if (response.code() == 404) return DeleteEntryResult.Success
        if (response.code() == 401) return DeleteEntryResult.Failure(DeleteEntryError.Unauthorized)
        return DeleteEntryResult.Failure(DeleteEntryError.Server(response.code()))
    }

    /**
     * Always reports Success; only an IOException from the server call is swallowed.
     */
    override suspend fun deletePending(clientEntryId: String): DeleteEntryResult {
        // Best-effort server-side delete by client id; its outcome and network failures are ignored.
        try {
            api.deleteByClientEntryId(clientEntryId)
        } catch (_: IOException) {
            // The local outbox row is removed regardless.
        }
        dao.delete(clientEntryId)
        // The entry may already exist server-side — invalidate the cached diary.
        cache.diaryChanged(null)
        return DeleteEntryResult.Success
    }

    override suspend fun update(entryId: String, expectedVersion: Int, update: LabelUpdate): UpdateEntryResult {
        val dto = UpdateFoodEntryRequestDto(
            expectedVersion = expectedVersion,
            dishTitle = update.dishTitle?.takeIf { it.isNotBlank() },
            massApprox = update.massApprox,
            note = update.note?.takeIf { it.isNotBlank() },
            confidence = update.confidence,
            items = update.items.map {
                CreateFoodItemDto(
                    name = it.name,
                    grams = it.grams,
                    caloriesKcal = it.macros.caloriesKcal,
                    proteinG = it.macros.proteinG,
                    fatG = it.macros.fatG,
                    carbsG = it.macros.carbsG,
                    editedByUser = it.editedByUser,
                )
            },
        )
        val response = try {
            api.update(entryId, dto)
        } catch (_: IOException) {
            return UpdateEntryResult.Failure(SaveEntryError.Network)
        }
        return when {
            response.isSuccessful -> {
                // The entry changed — drop the diary cache so it refetches current state.
                cache.diaryChanged(null)
                // Without a version in the body, the next one is assumed: expectedVersion 3 gives
                // 4.
                UpdateEntryResult.Success(response.body()?.labelVersion ?: (expectedVersion + 1))
            }
            // 409 is reported separately so the caller can tell a version mismatch from other
            // failures.
            response.code() == 409 -> UpdateEntryResult.Conflict
            response.code() == 404 -> UpdateEntryResult.Gone
            response.code() == 400 -> UpdateEntryResult.Failure(
                SaveEntryError.Validation(readableMessage(response.errorBody()?.string())),
            )
            response.code() == 401 -> UpdateEntryResult.Failure(SaveEntryError.Unauthorized)
            else -> UpdateEntryResult.Failure(SaveEntryError.Server(response.code()))
        }
    }

    /**
     * Maps the domain draft onto the outbox entity. Items are serialized through
     * [PendingItemConverter]; the timestamps are stored as their string forms.
     */
    private fun FoodEntryDraft.toEntity(): PendingEntryEntity = PendingEntryEntity(
        clientEntryId = clientEntryId.toString(),
        eatenAt = eatenAt.toString(),
        localDate = localDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
        mealType = mealType?.name,
        inputSource = inputSource,
        comment = comment,
        itemsJson = converter.toJson(
            items.map {
                // Flattens the macros into PendingItem so the outbox JSON has no nested objects.
                PendingItem(
                    name = it.name,
                    grams = it.grams,
                    caloriesKcal = it.macros.caloriesKcal,
                    proteinG = it.macros.proteinG,
                    fatG = it.macros.fatG,
                    carbsG = it.macros.carbsG,
                    editedByUser = it.editedByUser,
                )
            },
        ),
        queuedAt = System.currentTimeMillis(),
        dishTitle = dishTitle,
        massApprox = massApprox,
        note = note,
        confidence = confidence,
    )

    /**
     * DTO for a direct POST. Uses the same field formats as [toEntity], but passes the items
     * as a list and drops a blank comment.
     */
    private fun FoodEntryDraft.toRequestDto(): CreateFoodEntryRequestDto = CreateFoodEntryRequestDto(
        clientEntryId = clientEntryId.toString(),
        eatenAt = eatenAt.toString(),
        localDate = localDate.format(DateTimeFormatter.ISO_LOCAL_DATE),
        mealType = mealType?.name,
        inputSource = inputSource,
        comment = comment?.takeIf { it.isNotBlank() },
        items = items.map {
            CreateFoodItemDto(
                name = it.name,
                grams = it.grams,
                caloriesKcal = it.macros.caloriesKcal,
                proteinG = it.macros.proteinG,
                fatG = it.macros.fatG,
                carbsG = it.macros.carbsG,
                editedByUser = it.editedByUser,
            )
        },
        dishTitle = dishTitle,
        massApprox = massApprox,
        note = note,
        confidence = confidence,
    )
}
