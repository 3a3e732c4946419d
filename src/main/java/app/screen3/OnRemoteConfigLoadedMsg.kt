/*
 * Stores the fetched update info in app data, marks remote config as loaded, and appends
 * InitializeScreenCmd carrying the same info.
 */
package app.screen3

import app.config.entities.AppUpdateInfo
import app.events5.MessageFunction
import app.events5.Update
import app.events5.appendOne
import app.launch2.SplashViewState
import app.launch2.updateAppData
import app.launch2.updateLoadState
import app.startup.InitializeScreenCmd

internal data class OnRemoteConfigLoadedMsg(
    val appUpdateInfo: AppUpdateInfo,
) : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update =
        LoadingStateUtil.updateAndEmitLoaded(m.updateAppData { it.copy(updateInfo = appUpdateInfo) }) { currentState ->
            currentState.updateLoadState { it.copy(isRemoteConfigLoaded = true) }
        }.appendOne(InitializeScreenCmd(appUpdateInfo))
}
