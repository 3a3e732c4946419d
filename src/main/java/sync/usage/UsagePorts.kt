package sync.usage

import app.menu2.DeviceSecurityMode
import app.menu2.MenuItemIndicatorState

/**
 * Whether a side-menu entry shows its "new" dots: on the burger icon until the menu is opened,
 * on the entry until it is tapped, both again after an app update. [permissionCheck] tells
 * whether the entry is offered at all.
 */
interface SyncPermissionPolicy {
    suspend fun checkSyncPermission(
        mode: DeviceSecurityMode,
        permissionCheck: suspend () -> Boolean,
    ): MenuItemIndicatorState
}

/** Records that the user tapped the entry of [mode]. */
interface UsageRecorderPort {
    suspend fun recordUsage(mode: DeviceSecurityMode)
}

/** Records that the user opened the side menu while the entry of [mode] was new. */
interface UsageEnforcerPort {
    suspend fun flagUsageReset(mode: DeviceSecurityMode)
}

/** Records the opening of the side menu for every entry. */
interface UsageBatchPort {
    suspend operator fun invoke()
}

/** The side-menu entries that carry dots, each with the check whether it is offered. */
fun interface UsageMapSource {
    fun indicatorEntries(): List<Pair<DeviceSecurityMode, suspend () -> Boolean>>
}
