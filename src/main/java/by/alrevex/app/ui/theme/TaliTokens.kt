package by.alrevex.app.ui.theme

/** Токены движения: длительности анимаций в мс. */
object TaliTokens {
    const val MotionShort = 150
    const val MotionMedium = 300
}
