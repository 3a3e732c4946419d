/*
 * Applies the ad initialization result only once: a state already past NOT_INITIALIZED is returned
 * unchanged, success marks ads INITIALIZED and appends FullScreenAdCacheCmd, and failure marks
 * them FAILED.
 */
package app.screen3

import app.events5.MessageFunction
import app.events5.Update
import app.events5.appendOne
import app.events5.update
import app.launch2.InitStatus
import app.launch2.SplashViewState
import app.launch2.updateLoadState
import app.startup.FullScreenAdCacheCmd

internal data class OnAdInitializedMsg(
    val isAdSuccessfullyInitialized: Boolean,
) : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update =
        if (m.loadState.adState != InitStatus.NOT_INITIALIZED) {
            // A later report leaves the state as it is, so it cannot overwrite the status already
            // recorded.
            m.update()
        } else if (isAdSuccessfullyInitialized) {
            LoadingStateUtil.updateAndEmitLoaded(m) { state ->
                    state.updateLoadState { it.copy(adState = InitStatus.INITIALIZED) }
                }
                .appendOne(FullScreenAdCacheCmd)
        } else {
            LoadingStateUtil.updateAndEmitLoaded(m) { state ->
                state.updateLoadState { it.copy(adState = InitStatus.FAILED) }
            }
        }
}
