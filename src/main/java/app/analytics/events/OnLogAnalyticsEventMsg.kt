/*
 * Wraps an analytics Event as a message: applying it to a ConfirmationViewState passes the state
 * on as it is, paired with a NamedRequest carrying the event and labelled by the state's
 * confirmationName.
 */
package app.analytics.events

import analytics3.Event
import app.dispatch.NamedRequest
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.state8.ConfirmationViewState
import app.state8.confirmationName

data class OnLogAnalyticsEventMsg(val event: Event) : MessageFunction<ConfirmationViewState> {
    override fun invoke(state: ConfirmationViewState): Update = Msgs.createWith(
        state,
        NamedRequest(
            label = state.confirmationName(),
            event = event
        )
    )
}
