/*
 * Serializable permission state holding two PermissionRequester fields and an optional
 * PermissionResult, each defaulting to None or null.
 */
package app.permission3

import app.permission6.PermissionResult
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.main.domain.entities.permission.PermissionData")
data class PermissionData(
    val ignoredBy: PermissionRequester = PermissionRequester.None,
    val result: PermissionResult? = null,
    val requester: PermissionRequester = PermissionRequester.None,
) {
    companion object {
        /**
         * Data class equality makes any no-argument instance equal to this one.
         */
        val DEFAULT = PermissionData()
    }
}
