package app.privacy4

import app.effects.EffectHandler
import app.events5.MessageFunction
import app.events5.Update
import app.events5.onceOnly
import app.events5.with
import app.privacy2.PrivacyPolicyViewState
import app.router.BackFrom
import privacynav.PrivacyPolicyNavigation

/**
 * The user agreed to the updated privacy policy: the agreement is stored and the dialog goes back
 * with the result true.
 */
data object CmpScreenCheck : MessageFunction<PrivacyPolicyViewState> {
    override fun invoke(state: PrivacyPolicyViewState): Update =
        state.copy(navigate = BackFrom.WithResult(PrivacyPolicyNavigation, true).onceOnly()) with EffectHandler
}
