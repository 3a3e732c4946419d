/*
 * Serializable wrapper around one required string stored under the key data.
 */
package apiinterface.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.free.multiplatform.apiinterface.impl.entities.RequestData")
data class RequestData(
    val data: String
)
