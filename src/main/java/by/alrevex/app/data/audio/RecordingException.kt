/*
 * Wraps a RecordingError in an Exception so it can travel inside a Result.
 */
package by.alrevex.app.data.audio

import by.alrevex.app.domain.food.RecordingError

class RecordingException(val error: RecordingError) : Exception(error.toString())
