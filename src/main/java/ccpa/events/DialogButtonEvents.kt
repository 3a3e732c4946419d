package ccpa.events

import app.ccpa.route.CcpaValidatedRoute
import app.events5.MessageFunction
import app.events5.OneTimeEvent
import app.events5.Update
import app.events5.noCmds
import app.router.BackFrom
import ccpa.CCPAViewState

/** The CCPA validated dialog's button: the dialog closes with a true result. */
sealed interface DialogButtonEvents : MessageFunction<CCPAViewState> {
    data object Clicked : DialogButtonEvents {
        override fun invoke(state: CCPAViewState): Update =
            noCmds(state.copy(navigate = OneTimeEvent(BackFrom.WithResult(CcpaValidatedRoute, true), state.navigate)))
    }
}
