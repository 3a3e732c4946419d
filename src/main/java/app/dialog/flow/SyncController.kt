/*
 * Works out whether a notification prompt applies, once for each permission config value from the
 * repository. For each value it reads the enabled preference and takes one snapshot of the stored
 * permission state. It resets the session count when the preference is enabled and the stored
 * state is allowed. It then stores the inverse of the preference through
 * SetNotificationAllowedMsg. Because of mapLatest, a newer config value cancels a computation that
 * is still running.
 */
package app.dialog.flow

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapLatest
import app.notification5.ResetSessionCountMsg
import app.notification5.SetNotificationAllowedMsg
import app.notification.permission.PermissionKey as ConsentSource
import app.notification.permission.PermissionState
import app.notification.permission.NotificationPermission
import app.notification.permission.PermissionQuery as PermissionKey
import prefs.Preferences
import app.remoteconfig2.EffectMapper
import app.flow4.Fetcher
import app.flow4.Step

class SyncController(
    private val repository: EffectMapper,
    private val settingsSource: Fetcher,
    private val preferences: Preferences,
    private val settingsStore: Step
) : SyncCommand {
    // Emits true when notifications are enabled and the stored order is one of the consent's entries.
    override operator fun invoke(): Flow<Boolean> = repository.map(ConsentSource.ConfigKey).mapLatest { consent ->
        val enabled = preferences.isEnabled()
        // first() suspends until the fetcher emits, and it throws NoSuchElementException if that
        // flow ends without emitting.
        val settings = settingsSource.fetch<PermissionState>(PermissionKey.Current).first()

        val allowed  = settings.isAllowed
        val id    = settings.session

        // The reset is written before the allowed flag, so it still uses the snapshot taken above.
        if (enabled && allowed) updateSetting()

        // This stores the opposite of the preference; for example, enabled true writes
        // SetNotificationAllowedMsg(false).
        settingsStore.execute(
            PermissionKey.Current,
            SetNotificationAllowedMsg(!enabled)
        )
        // With session 3 and orders [1, 3], the result is true when enabled. A consent that is not
        // NotificationPermission throws ClassCastException.
        enabled && containsId(consent as NotificationPermission, id)
    }

    private suspend fun updateSetting() {
        settingsStore.execute(PermissionKey.Current, ResetSessionCountMsg.INSTANCE)
    }

    /**
     * An empty orderToShow gives false.
     */
    private fun containsId(consent: NotificationPermission, id: Int): Boolean =
        consent.orderToShow.any { it.order == id }
}
