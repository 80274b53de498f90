package by.alrevex.app.domain.food

/**
 * Подготовленное фото: данные в base64, MIME-тип, размеры в пикселях и объём в байтах.
 */
data class PreparedPhoto(
    val base64: String,
    val mimeType: String,
    val widthPx: Int,
    val heightPx: Int,
    val bytes: Int,
)
