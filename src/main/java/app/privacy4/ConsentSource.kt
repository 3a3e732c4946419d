package app.privacy4

import app.events5.ConsumedEvent
import app.events5.MessageFunction
import app.events5.Update
import app.events5.noCmds
import app.privacy2.PrivacyPolicyViewState

/**
 * The updated-policy dialog stopped: a navigation still pending is dropped.
 */
data object ConsentSource : MessageFunction<PrivacyPolicyViewState> {
    override fun invoke(state: PrivacyPolicyViewState): Update = noCmds(state.copy(navigate = ConsumedEvent))
}
