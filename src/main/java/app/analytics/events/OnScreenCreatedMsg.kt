/*
 * Records which confirmation screen was created by copying it into the state's screen field, and
 * pairs that new state with DefaultRequest as the command.
 */
package app.analytics.events

import app.dispatch.DefaultRequest
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.navigation2.ConfirmationType
import app.state8.ConfirmationViewState

data class OnScreenCreatedMsg(private val screen: ConfirmationType) : MessageFunction<ConfirmationViewState> {
    override fun invoke(state: ConfirmationViewState): Update = Msgs.createWith(
        state = state.copy(screen = screen),
        command = DefaultRequest
    )
}
