/*
 * Decides whether the connection feature may stay enabled and reports this as a
 * ConnectionUpdater.UpdateResult. checkAvailability runs the permissions through
 * PermissionValidator. When updateConfig is set, it then reconciles the stored toggle from
 * ConsentFlow, and finally copies the validation fields plus that outcome into the result. The
 * toggle is only ever switched off here and never forced on; enableConnection is the separate path
 * that writes any value.
 */
package app.connection6

import android.content.Context
import kotlinx.coroutines.flow.first
import logging.Logger

internal class ToggleStateManager(
    private val validator: PermissionValidator,
    private val toggleSource: ConsentFlow
) : ConnectionUpdater {
    override suspend fun checkAvailability(
        context: Context?,
        isPremiumUser: Boolean,
        updateConfig: Boolean
    ): ConnectionUpdater.UpdateResult {
        Logger.d {
            "[ToggleStateManager] updateToggleStateFromFlow: context=${context != null}, isPremiumUser=$isPremiumUser, updateConfig=$updateConfig"
        }

        val permissionState = validatePermissions(context, isPremiumUser)
        // enabled becomes the result's success flag, not the toggle's actual state.
        val enabled = applyValidatedState(updateConfig, permissionState)

        return buildState(enabled, permissionState, isPremiumUser)
    }

    private suspend fun validatePermissions(context: Context?, isPremiumUser: Boolean): PermissionValidator.ValidationResult {
        val envelope = validator.validate(context, isPremiumUser)

        Logger.d {
            "[ToggleStateManager] Validation result: canEnable=${envelope.canEnable}, " +
                "notificationGranted=${envelope.notificationPermissionGranted}, locationGranted=${envelope.locationPermissionGranted}, " +
                "reason=${envelope.reason}"
        }

        return envelope
    }

    private suspend fun applyValidatedState(
        requestEnableRequested: Boolean,
        permissionState: PermissionValidator.ValidationResult
    ): Boolean {
        // Without updateConfig, the stored toggle is left untouched and success is reported as
        // true.
        if (!requestEnableRequested) return true

        // This is read before the permission branch but is only used for the log when validation
        // passes.
        val wasEnabled = toggleSource().first().isEnabled
        if (!permissionState.canEnable) {
            // For example, with location denied and the toggle on, this returns whatever
            // setDebugConsent(false) reports; if the toggle is already off, it returns true.
            return refreshToggleState()
        }

        if (!wasEnabled) {
            Logger.d { "[ToggleStateManager] Feature is disabled, not forcing enable despite validation passing" }
        }

        return true
    }

    // Turns the feature off when it is currently on; reports the outcome of that change.
    private suspend fun refreshToggleState(): Boolean {
        // Reads the flow again instead of reusing the earlier snapshot.
        if (!toggleSource().first().isEnabled) return true

        val disabled = toggleSource.setDebugConsent(false)
        Logger.d { "[ToggleStateManager] Disabled feature due to validation failure: $disabled" }
        return disabled
    }

    override suspend fun enableConnection(value: Boolean): Boolean = toggleSource.setDebugConsent(value)

    private fun buildState(
        requestEnableRequested: Boolean,
        permissionState: PermissionValidator.ValidationResult,
        isPremiumUser: Boolean
    ): ConnectionUpdater.UpdateResult {
        return ConnectionUpdater.UpdateResult(
            success = requestEnableRequested,
            canEnable = permissionState.canEnable,
            reason = permissionState.reason,
            isPremium = isPremiumUser,
            notificationPermissionGranted = permissionState.notificationPermissionGranted,
            locationPermissionGranted = permissionState.locationPermissionGranted
        )
    }
}
