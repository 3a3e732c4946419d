/*
 * Maps decoded user-token fields for kotlinx.serialization; annotated snake_case keys such as
 * device_id fill camelCase properties, and the other properties use their own names as keys.
 */
package entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default value, so decoding fails when the input lacks any of these keys.
 */
@Serializable
@SerialName("com.free.multiplatform.decoder.impl.entities.UserTokenDecodedData")
data class UserTokenDecodedData(
    @SerialName("status_date")
    val statusDate: Long,
    @SerialName("device_id")
    val deviceId: String,
    @SerialName("external_customer_id")
    val externalCustomerId: String,
    @SerialName("sub_pl")
    val subPl: String,
    val isRootDevice: Boolean,
    val premium: Boolean,
    @SerialName("all_roles")
    val allRoles: List<String>,
    val id: String,
    val exp: Long,
    val iat: Int,
    val plan: String,
    val email: String,
    val status: String,
    val tid: String
)
