/*
 * Holds one user's profile for the notebook domain, with nullable fields for details that may be
 * unset; the derived flags read only the stored values and perform no I/O.
 */
package by.alrevex.app.domain.notebook

import by.alrevex.app.domain.profile.ActivityLevel
import by.alrevex.app.domain.profile.Goal
import by.alrevex.app.domain.profile.Sex
import java.time.LocalDate

data class NotebookProfile(
    val userId: String,
    val displayName: String?,
    val email: String?,
    val username: String?,
    val sex: Sex?,
    val birthDate: LocalDate?,
    val heightCm: Int?,
    val goal: Goal?,
    val activityLevel: ActivityLevel?,
    val weightKg: Double?,
    val spineColor: Int,
    val bookmarkColor: Int,
    val dayStartMinutes: Int,
    val friendCode: String?,
    val photoVersion: Int,
    val minor: Boolean,
    val targetsManual: Boolean,
) {
    /**
     * Only a positive photoVersion counts as a photo, so 0 or any negative value gives false and 1
     * gives true.
     */
    val hasPhoto: Boolean get() = photoVersion > 0

    /** True when sex, birth date, height, goal and activity level are all set. */
    val profileComplete: Boolean
        get() = sex != null && birthDate != null && heightCm != null &&
            goal != null && activityLevel != null
}
