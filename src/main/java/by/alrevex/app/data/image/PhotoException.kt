package by.alrevex.app.data.image

import by.alrevex.app.domain.food.PhotoError

/**
 * The message is error.toString(); read error for the reason.
 */
class PhotoException(val error: PhotoError) : Exception(error.toString())
