/*
 * Declares suspend operations on the user's family; every one except cachedFamily returns a
 * FamilyResult holding either Success or Failure.
 */
package by.alrevex.app.domain.family

import by.alrevex.app.domain.cache.Cached

/** Операции с семьёй пользователя. */
public interface FamilyRepository {
    /**
     * Null appears at two levels: the whole Cached may be absent, or it may wrap a null Family.
     */
    public suspend fun cachedFamily(): Cached<Family?>?

    public suspend fun family(): FamilyResult<Family?>

    public suspend fun create(name: String): FamilyResult<Family>

    public suspend fun join(code: String): FamilyResult<Family>

    public suspend fun rename(name: String): FamilyResult<Family>

    public suspend fun regenerateCode(): FamilyResult<Family>

    public suspend fun leave(): FamilyResult<Unit>

    public suspend fun removeMember(userId: String): FamilyResult<Family>
}
