package app.onboarding2

import app.events5.MessageFunction
import app.events5.Update
import app.events5.update
import app.launch2.ForceMigrateViewState
import app.launch2.StateHelper
import app.rating.RatingRequest
import app.router.ActionLogger

/**
 * The install/update button: opens the store page of the offered app.
 */
internal data object UpdateClickedMsg : MessageFunction<ForceMigrateViewState> {
    override fun invoke(state: ForceMigrateViewState): Update =
        StateHelper.withConfig(state, ActionLogger(RatingRequest(state.updateData.packageName))).update()
}
