package by.alrevex.app.domain.auth

import android.content.Context

/** Вход через Google на устройстве. */
interface GoogleAuthClient {

    /** Запускает вход через Google и возвращает его результат. */
    suspend fun signIn(context: Context): GoogleAuthResult

    /** Разлогиниться из Google на устройстве. */
    suspend fun signOut()

}
