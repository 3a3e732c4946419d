/*
 * Serializable reply with three nullable strings, each defaulting to null when its key is absent.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.free.multiplatform.apiinterface.impl.entities.RegisterCustomerResponseBody")
data class RegisterCustomerResponseBody(
    val userToken: String? = null,
    val code: String? = null,
    val error: String? = null
)
