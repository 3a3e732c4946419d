package app.forceupgrade.msg

import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.events5.update
import app.launch2.ForceUpgradeViewState
import app.router.BackFrom

/**
 * Messages the force-upgrade dialog's commands send back.
 */
internal sealed interface ForceUpgradeMsg : MessageFunction<ForceUpgradeViewState> {

    /**
     * The update was stored as dismissed: the dialog closes with a result for its screen, which
     * the splash screen waits for.
     */
    data object UpdateDismissed : ForceUpgradeMsg {
        override fun invoke(state: ForceUpgradeViewState): Update =
            state.copy(navigate = OneTimeEvent(BackFrom.WithResult(state.screen, Unit))).update()
    }
}
