package message

import app.events5.MessageFunction
import app.events5.Update
import app.events5.with
import app.privacy.PrivacyPolicyConfig
import app.privacy2.PrivacyPolicyViewState
import app.router.ActionLogger
import navigation.NavigateCmd

/**
 * The user disagreed to the privacy policy: the quit confirmation opens, the state stays.
 */
data object DisagreeMsg : MessageFunction<PrivacyPolicyViewState> {
    override fun invoke(state: PrivacyPolicyViewState): Update =
        state with NavigateCmd(ActionLogger(PrivacyPolicyConfig))
}
