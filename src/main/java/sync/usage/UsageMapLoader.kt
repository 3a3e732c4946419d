/*
 * Builds a map from each mode the usage source lists to the indicator state the permission policy
 * computes for it.
 */
package sync.usage

import app.menu2.DeviceSecurityMode
import app.menu2.MenuItemIndicatorState

class UsageMapLoader(
  private val usageSource: UsageMapSource,
  private val permissionPolicy: SyncPermissionPolicy,
) : UsageMapProvider {

  override suspend operator fun invoke(): Map<DeviceSecurityMode, MenuItemIndicatorState> {
    // A LinkedHashMap keeps the source's order; if a mode appears twice, its last result wins.
    val result = LinkedHashMap<DeviceSecurityMode, MenuItemIndicatorState>()
    usageSource.indicatorEntries().forEach { (mode, permissionCheck) ->
      result[mode] = permissionPolicy.checkSyncPermission(
        mode = mode,
        permissionCheck = permissionCheck,
      )
    }
    return result
  }
}
