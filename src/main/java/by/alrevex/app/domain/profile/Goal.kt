package by.alrevex.app.domain.profile

/** Цель пользователя. */
enum class Goal { LOSE, MAINTAIN, GAIN }
