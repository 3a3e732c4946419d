/*
 * Maps each emission of the cache's MPF flag into an MpfToggleMsg, so messages keep following the
 * flag while the flow is collected.
 */
package app.check

import app.events5.BindingResult
import app.events5.MessageHandler
import app.check.PaywallComponent as EffectDispatcher5
import app.messages4.MpfToggleMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

data object GetMpfToggleCmd :
    MessageHandler<BindingResult, Any> {

    override fun handle(
        bindingResult: BindingResult
    ): Flow<Message> =
        mpfToggleFlow(
            bindingResult as EffectDispatcher5
        )

    /**
     * No deduplication is applied, so repeated equal values each produce a message.
     */
    fun mpfToggleFlow(
        e: EffectDispatcher5
    ): Flow<Message> =
        e.cacheSource.isMpfEnabled()
            .map { mpfToggle ->
                MpfToggleMsg(
                    mpfToggle
                )
            }
}
