/*
 * Serializable request body with four required strings.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * None has a default, so decoding fails when any of the four keys is missing.
 */
@Serializable
@SerialName("com.free.multiplatform.apiinterface.impl.entities.RegisterCustomerRequestBody")
data class RegisterCustomerRequestBody(
    val email: String,
    val userToken: String,
    val appVersion: String,
    val locale: String,
)
