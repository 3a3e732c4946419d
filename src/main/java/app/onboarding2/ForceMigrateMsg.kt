package app.onboarding2

import app.command3.GetUpdateInfoValueCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import app.launch2.ForceMigrateViewState
import app.screens.ForceMigrateScreen

/**
 * The dialog was opened for [screen]: the screen is stored and the update info is loaded.
 */
internal data class ForceMigrateMsg(val screen: ForceMigrateScreen) : MessageFunction<ForceMigrateViewState> {
    override fun invoke(state: ForceMigrateViewState): Update =
        state.copy(screen = screen) with GetUpdateInfoValueCmd
}
