/*
 * Records that an ad has loaded, together with whether it is an app-open ad, and hands the new
 * load state to LoadingStateUtil.updateAndEmitLoaded.
 */
package app.screen3

import app.events5.MessageFunction
import app.events5.Update
import app.launch2.InitStatus
import app.launch2.SplashViewState

internal data class OnAdLoadedMsg(
    val isAppOpenAd: Boolean,
) : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update {
        val updatedLoadState =
            m.loadState.copy(
                adState = InitStatus.LOADED,
                isAppOpenAd = isAppOpenAd,
            )

        return LoadingStateUtil.updateAndEmitLoaded(m) {
            it.copy(loadState = updatedLoadState)
        }
    }
}
