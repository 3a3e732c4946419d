/*
 * Wraps a single user token in a serializable body under the key userToken.
 */
package apiinterface.entities

import kotlinx.serialization.Serializable

@Serializable
data class UserTokenRequestBody(
    val userToken: String
)
