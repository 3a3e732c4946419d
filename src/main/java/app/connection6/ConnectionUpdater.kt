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
     * Both methods return Any, so callers need a type check or cast.
     */
    suspend fun enableConnection(enable: Boolean): Any

    suspend fun checkUpdate(context: Context, premium: Boolean, locationPermission: Boolean): Any
}
