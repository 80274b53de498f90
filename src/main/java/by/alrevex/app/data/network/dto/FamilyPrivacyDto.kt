package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/** Настройки приватности семьи. Просто два флага. */
@Serializable
data class FamilyPrivacyDto(
    val shareDishes: Boolean,
    val shareCalories: Boolean
)
