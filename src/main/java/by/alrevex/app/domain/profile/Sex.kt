package by.alrevex.app.domain.profile

/** Биологический пол пользователя. */
enum class Sex { MALE, FEMALE }
