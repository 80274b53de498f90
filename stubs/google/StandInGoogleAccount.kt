// Stand-in of a Google account for runs and tests on this machine: the id token that Google sign-in would
// hand the app, JWT-shaped, whose payload names the user; the backend stand-in reads that payload.
package stubs.google

import java.util.Base64

object StandInGoogleAccount {
    fun idToken(sub: String, email: String = "$sub@example.com", name: String = sub): String {
        val encoder = Base64.getUrlEncoder().withoutPadding()
        val header = encoder.encodeToString("""{"alg":"none"}""".toByteArray())
        val payload = encoder.encodeToString("""{"sub":"$sub","email":"$email","name":"$name"}""".toByteArray())
        return "$header.$payload.stand-in"
    }
}
