// Stand-in of the app's backend for runs and tests on this machine: Google sign-in, refresh, logout.
package stubs.backend

import by.alrevex.app.data.network.dto.AuthTokensDto
import by.alrevex.app.data.network.dto.GoogleAuthRequestDto
import by.alrevex.app.data.network.dto.RefreshTokenRequestDto
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import java.util.Base64

internal fun Router.authRoutes(db: Db) {
    post("api/core/auth/google", auth = false) {
        val claims = googleClaims(body<GoogleAuthRequestDto>().idToken, db)
        val sub = claims["sub"]?.jsonPrimitive?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: fail(401, "INVALID_ID_TOKEN", "В токене нет sub")
        val email = claims["email"]?.jsonPrimitive?.contentOrNull
        val name = claims["name"]?.jsonPrimitive?.contentOrNull
        val existing = db.userByKey(sub)
        val user = existing ?: db.newUser(sub, email, name)
        user.email = email ?: user.email
        user.googleName = name ?: user.googleName
        ok(issueTokens(db, user, newUser = existing == null))
    }

    post("api/core/auth/refresh", auth = false) {
        val token = body<RefreshTokenRequestDto>().refreshToken
        val stored = db.refresh[token] ?: fail(401, "INVALID_REFRESH_TOKEN", "Сессия не найдена")
        if (stored.revoked) fail(401, "REFRESH_TOKEN_REVOKED", "Сессия завершена")
        if (!stored.expiresAt.isAfter(db.now())) fail(401, "REFRESH_TOKEN_EXPIRED", "Сессия истекла")
        val user = db.user(stored.userId) ?: fail(401, "INVALID_REFRESH_TOKEN", "Пользователь удалён")
        // Rotation: the used refresh token and its access tokens end here.
        stored.revoked = true
        ok(issueTokens(db, user, newUser = false))
    }

    post("api/core/auth/logout", auth = false) {
        val token = body<RefreshTokenRequestDto>().refreshToken
        // Best-effort: an unknown token is not an error. The session's access tokens end with it.
        db.refresh[token]?.revoked = true
        db.access.values.removeIf { it.refresh == token }
        noContent()
    }
}

/** Reads the payload of the Google sign-in stand-in's token: `<b64url header>.<b64url JSON>.<signature>`. */
private fun googleClaims(idToken: String, db: Db): JsonObject {
    val parts = idToken.split('.')
    if (parts.size != 3) fail(401, "INVALID_ID_TOKEN", "Токен не похож на JWT")
    val payload = runCatching {
        wire.parseToJsonElement(String(Base64.getUrlDecoder().decode(parts[1].trimEnd('=')))) as JsonObject
    }.getOrElse { fail(401, "INVALID_ID_TOKEN", "Не разобрать токен") }
    val exp = payload["exp"]?.jsonPrimitive?.longOrNull
    if (exp != null && exp < db.now().epochSecond) fail(401, "ID_TOKEN_EXPIRED", "Токен Google истёк")
    return payload
}

private fun issueTokens(db: Db, user: User, newUser: Boolean): AuthTokensDto {
    val access = db.token()
    val refresh = db.token()
    val now = db.now()
    db.access[access] = AccessToken(user.id, now.plusSeconds(db.accessTtlSeconds), refresh)
    db.refresh[refresh] = RefreshToken(user.id, now.plusSeconds(db.refreshTtlSeconds))
    return AuthTokensDto(
        accessToken = access,
        refreshToken = refresh,
        tokenType = "Bearer",
        expiresInSeconds = db.accessTtlSeconds,
        userId = user.id,
        newUser = newUser,
        onboardingCompleted = user.onboardingCompleted,
        telegramLinked = user.telegramId != null,
    )
}
