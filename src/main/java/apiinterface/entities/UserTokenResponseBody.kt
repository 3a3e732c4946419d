/*
 * Holds a user-token response; every field is nullable and defaults to null, so missing keys
 * decode as null.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.free.multiplatform.apiinterface.impl.entities.UserTokenResponseBody")
data class UserTokenResponseBody(
    val userToken: String? = null,
    val error: String? = null,
    val code: String? = null
)
