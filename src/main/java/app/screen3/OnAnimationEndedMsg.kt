/*
 * Marks the splash animation as finished in the load state and passes that change through
 * LoadingStateUtil.updateAndEmitLoaded.
 */
package app.screen3

import app.events5.MessageFunction
import app.events5.Update
import app.launch2.SplashViewState
import app.launch2.updateLoadState

internal data object OnAnimationEndedMsg : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update =
        LoadingStateUtil.updateAndEmitLoaded(m) { state ->
            state.updateLoadState { it.copy(isAnimationEnded = true) }
        }
}
