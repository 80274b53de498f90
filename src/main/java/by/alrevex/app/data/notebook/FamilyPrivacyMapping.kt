/*
 * Copies both sharing flags from the network DTO into the domain FamilyPrivacy model.
 */
package by.alrevex.app.data.notebook

import by.alrevex.app.data.network.dto.FamilyPrivacyDto
import by.alrevex.app.domain.notebook.FamilyPrivacy

internal fun FamilyPrivacyDto.toFamilyPrivacy() = FamilyPrivacy(shareDishes = shareDishes, shareCalories = shareCalories)
