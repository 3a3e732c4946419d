/*
 * Turns the user info stream into free-trial messages, one for each user info emission, each
 * carrying that emission's freeTrial value.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.check.PaywallComponent as EffectDispatcher5
import app.messages4.FreeTrialMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data object GetFreeTrialCmd :
    MessageHandler<BindingResult, Any> {

    /**
     * Any binding result that is not a PaywallComponent throws ClassCastException here.
     */
    override fun handle(
        bindingResult: BindingResult
    ): Flow<Message> =
        freeTrialFlow(
            bindingResult as EffectDispatcher5
        )

    fun freeTrialFlow(
        e: EffectDispatcher5
    ): Flow<Message> =
        e.dispatcher.observeUserInfo()
            .map { user ->
                FreeTrialMsg(
                    user.freeTrial
                )
            }
}
