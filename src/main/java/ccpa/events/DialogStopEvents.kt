package ccpa.events

import app.ccpa.ResetCCPAFlowCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.createWith
import ccpa.CCPAViewState

/** The CCPA validated dialog stops: the CCPA flow is reset. */
sealed interface DialogStopEvents : MessageFunction<CCPAViewState> {
    data object Stopped : DialogStopEvents {
        override fun invoke(state: CCPAViewState): Update = createWith(state, ResetCCPAFlowCmd)
    }
}
