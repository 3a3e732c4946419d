/*
 * Records the launch parameters in the splash view state and, only while the load phase is still
 * NONE, marks loading as INITIALIZING and returns the startup commands. invoke only delegates to
 * handle, and the nested reducer is applied through updateLoadState. A repeated message after that
 * phase has changed returns the new state with no commands, so startup is queued once.
 */
package app.screen3

import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.events5.noCmds
import app.launch2.LoadPhase
import app.launch2.LoadState
import app.launch2.SplashViewState
import app.launch2.updateLoadState
import app.splash.SplashIntentHelper
import app.startup.CheckAppOpenAdsLoadedCmd
import app.startup.ForceInitializeFentenoSdkIfNecessaryCmd
import app.startup.IncrementBootCountCmd
import app.startup.MonitorConnectToServerEventsCmd
import app.startup.NoTokenStartupCmd
import app.startup.TrailingStartupCmd
import app.startup.UpdateInfoLoadCmd
import launch.LaunchParams

data class OnScreenCreatedMsg(val screen: LaunchParams) :
    MessageFunction<SplashViewState> {
    override fun invoke(model: SplashViewState): Update {
        return handle(model)
    }

    fun handle(model: SplashViewState): Update {
        // Store the screen in state
        val splash = model.copy(screen = screen)

        // The phase is read from the copy, whose loadState is unchanged from the model.
        return if (splash.loadState.operation == LoadPhase.NONE) {
            // Begin initialization: set state to INITIALIZING and queue
            // the startup commands
            val init = splash.updateLoadState(InitializingReducer)
            // The list keeps insertion order, with the boot count first and TrailingStartupCmd
            // last. For example, a screen with a token that does not skip Fenteno yields six
            // commands, and five if it skips.
            val cmds = buildList {
                add(IncrementBootCountCmd)
                // Exactly one of the two branches is added, and only the token branch passes the
                // token on.
                if (SplashIntentHelper.hasToken(splash.screen)) {
                    add(
                        MonitorConnectToServerEventsCmd(
                            splash.screen.token
                        )
                    )
                } else {
                    add(NoTokenStartupCmd)
                }
                // The screen can opt out of the Fenteno SDK start.
                if (!splash.screen.skipFentenoInit()) {
                    add(ForceInitializeFentenoSdkIfNecessaryCmd)
                }
                add(CheckAppOpenAdsLoadedCmd)
                add(UpdateInfoLoadCmd)
                add(TrailingStartupCmd)
            }

            create(init, cmds)
        } else {
            // Already initializing or initialized; nothing extra to do
            noCmds(splash)
        }
    }

    /** Reducer to set loadState.operation = INITIALIZING */
    private object InitializingReducer :
        (LoadState) -> LoadState {
        /**
         * Every other LoadState field is kept, because copy replaces only operation.
         */
        override fun invoke(state: LoadState): LoadState {
            return setInitializing(state)
        }

        private fun setInitializing(state: LoadState): LoadState {
            return state.copy(operation = LoadPhase.INITIALIZING)
        }
    }
}
