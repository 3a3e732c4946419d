package app.update

import analytics3.AnalyticsEvents
import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.events5.update
import app.events5.with
import app.launch2.ForceUpgradeViewState
import app.rating.RatingRequest
import app.router.ActionLogger
import app.startup.MarkUpdateDismissedCmd
import app.startup.ServerSelectionStore

/**
 * The dialog became visible: its screen start is reported.
 */
internal data object Shown : MessageFunction<ForceUpgradeViewState> {
    override fun invoke(state: ForceUpgradeViewState): Update =
        state with ServerSelectionStore(AnalyticsEvents.screenStart())
}

/**
 * Opens the store page of [packageName]; the dialog stays open.
 */
internal data class OpenStore(val packageName: String) : MessageFunction<ForceUpgradeViewState> {
    override fun invoke(state: ForceUpgradeViewState): Update =
        state.copy(navigate = OneTimeEvent(ActionLogger(RatingRequest(packageName)))).update()
}

/**
 * The user skips the update: it is stored as dismissed, then ForceUpgradeMsg.UpdateDismissed
 * closes the dialog.
 */
internal data object Dismiss : MessageFunction<ForceUpgradeViewState> {
    override fun invoke(state: ForceUpgradeViewState): Update =
        state with MarkUpdateDismissedCmd(state.updateInfo)
}
