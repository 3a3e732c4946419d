/*
 * A serializable record of a session number and whether permission is allowed.
 */
package app.notification.permission

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * isAllowed is read and written under the key is_allowed.
 */
@Serializable
@SerialName("com.quarato.feature.notification.domain.entity.permission.PermissionState")
data class PermissionState(
    val session: Int,
    @SerialName("is_allowed") val isAllowed: Boolean
)
