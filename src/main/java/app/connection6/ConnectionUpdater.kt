package app.connection6

import android.content.Context

internal interface ConnectionUpdater {
    data class UpdateResult(
        val success: Boolean,
        val canEnable: Boolean,
        val reason: String?,
        val isPremium: Boolean,
        val notificationPermissionGranted: Boolean,
        val locationPermissionGranted: Boolean
    )

    /**
     * Turns the protection on or off, without checking the permissions; true once it is stored.
     */
    suspend fun enableConnection(enable: Boolean): Boolean

    suspend fun checkAvailability(context: Context?, premium: Boolean, locationPermission: Boolean): UpdateResult
}
