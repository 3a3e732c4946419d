package sync.usage

import app.menu2.DeviceSecurityMode
import app.menu2.MenuItemIndicatorState

/** The side menu's entries that show a "new" dot, read for the home screen's menu button. */
fun interface UsageMapProvider {
    suspend operator fun invoke(): Map<DeviceSecurityMode, MenuItemIndicatorState>
}
