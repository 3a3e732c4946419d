/*
 * Flags that the load time limit was reached and passes that change through
 * LoadingStateUtil.updateAndEmitLoaded, like the other load messages.
 */
package app.screen3

import app.events5.MessageFunction
import app.events5.Update
import app.launch2.SplashViewState
import app.launch2.updateLoadState

internal data object OnLoadTimeoutMsg : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update =
        LoadingStateUtil.updateAndEmitLoaded(m) { state ->
            state.updateLoadState { it.copy(isLoadTimeLimitReached = true) }
        }
}
