package by.alrevex.app.data.network.dto

import kotlinx.serialization.Serializable

/* ---------- Families ---------- */
@Serializable data class CreateFamilyDto(val name: String)
