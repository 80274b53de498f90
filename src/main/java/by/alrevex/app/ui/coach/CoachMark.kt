package by.alrevex.app.ui.coach

/**
 * The once-only first-launch coach marks: three orientation clues shown on first launch.
 * [id] is the key under which the mark is remembered.
 */
enum class CoachMark(val id: String, val title: String, val text: String) {
    /**
     * Each id is the key the mark is remembered under. Changing one makes that mark count as
     * unseen again, even for users who already dismissed it.
     */
    AVATAR(
        id = "first.avatar_cover",
        title = "ВПЕРВЫЕ · ФОРЗАЦ",
        text = "Это твой форзац: профиль, тема и все настройки. Коснись фото, чтобы открыть.",
    ),
    STICKY(
        id = "first.sticky_note",
        title = "ВПЕРВЫЕ · ЛИСТОК-СОВЕТ",
        text = "Совет на сегодня по вчерашнему дню. Коснись, чтобы дочитать, а потом смахни листок в любую сторону.",
    ),
    LABEL(
        id = "first.label_gestures",
        title = "ВПЕРВЫЕ · ЭТИКЕТКА",
        text = "Это этикетка блюда. Смахни влево — удалить, вправо — повторить сегодня, дважды коснись — поправить.",
    ),
}
