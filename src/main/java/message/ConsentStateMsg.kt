package message

import app.events5.MessageFunction
import app.events5.Update
import app.events5.noCmds
import app.events5.with
import app.privacy.PrivacyPolicyScreen
import app.privacy2.PrivacyPolicyViewState
import app.router.BackFrom
import navigation.NavigateCmd

/**
 * The answer of the quit confirmation: true (quit) closes the privacy policy screen, anything else
 * keeps it.
 */
data class ConsentStateMsg(val isQuit: Any?) : MessageFunction<PrivacyPolicyViewState> {
    override fun invoke(state: PrivacyPolicyViewState): Update =
        if (isQuit == true) {
            state with NavigateCmd(BackFrom.Regular(PrivacyPolicyScreen))
        } else {
            noCmds(state)
        }
}
