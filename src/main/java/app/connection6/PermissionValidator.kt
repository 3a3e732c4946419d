/*
 * Combines a notification permission check and a location permission check into one
 * ValidationResult for ToggleStateManager. validate fetches both states as a pair, and
 * buildValidationResult derives canEnable and a reason string from them. The premium flag passes
 * straight through, and the context only affects the reason.
 */
package app.connection6

import android.content.Context
import notification.ObtainConnectionDataCmd
import app.subscription3.DeeplinkSource

class PermissionValidator(
    private val featureStore: DeeplinkSource,
    private val grantedStateProvider: ObtainConnectionDataCmd,
    private val permissionSource: ConsentRepository
) {
    data class ValidationResult(
        val canEnable: Boolean,
        val isPremium: Boolean,
        val notificationPermissionGranted: Boolean,
        val locationPermissionGranted: Boolean,
        val reason: String?
    )

    suspend fun validate(
        context: Context?,
        premium: Boolean
    ): ValidationResult {
        val envelope = fetchPermissionState()
        return buildValidationResult(
            premium,
            envelope.first,
            envelope.second,
            context
        )
    }

    private fun buildValidationResult(
        premium: Boolean,
        notificationGranted: Boolean,
        locationGranted: Boolean,
        context: Context?
    ): ValidationResult {
        val canEnable = notificationGranted && locationGranted
        return ValidationResult(
            canEnable,
            premium,
            notificationGranted,
            locationGranted,
            when {
                // The conditions are checked in this order, so only the first one that fails is
                // reported. With a null context and both permissions granted, canEnable is still
                // true but reason is "Context not available".
                context == null -> "Context not available"
                !notificationGranted -> "Notification permission not granted"
                !locationGranted -> "Location permission not granted"
                else -> null
            }
        )
    }

    // First: notification permission state, second: location permission state.
    private suspend fun fetchPermissionState(): Pair<Boolean, Boolean> = Pair(
        grantedStateProvider(),
        permissionSource.saveConsent()
    )
}
