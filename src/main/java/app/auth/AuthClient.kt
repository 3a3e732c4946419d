package app.auth

import android.util.Base64
import entities.UserTokenDecodedData
import kotlinx.serialization.json.Json

/**
 * Reads the account's user token: a JSON web token whose payload holds the user's claims
 * ([UserTokenDecodedData]); the signature is the account service's to check, not the app's.
 */
class AuthClient(private val json: Json = Json { ignoreUnknownKeys = true }) {
    operator fun invoke(token: String?): UserTokenDecodedData {
        val payload = requireNotNull(token) { "no user token" }.split('.').getOrNull(1)
            ?: throw IllegalArgumentException("not a user token")
        val claims = Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        return json.decodeFromString(UserTokenDecodedData.serializer(), String(claims, Charsets.UTF_8))
    }
}
