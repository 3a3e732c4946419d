/*
 * View state for the forced-upgrade screen; the screen has no default and must be passed in, while
 * update info and navigation have defaults.
 */
package app.launch2

import app.config.entities.AppUpdateInfo
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder
import app.screens.ForceUpgradeScreen

internal data class ForceUpgradeViewState(
    val updateInfo: AppUpdateInfo = AppUpdateInfo(),
    val screen: ForceUpgradeScreen,
    val navigate: Consumer<RequestHolder> = ConsumedEvent,
)
