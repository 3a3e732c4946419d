/*
 * Emits paywall decisions as the app state changes. It reads the launch and show counters once,
 * then re-evaluates only when the blocking status flips. While unblocked, it checks the session
 * source and the counters. Each decision is paired with the home screen description.
 */
package app.check

import app.advertising.AdScreenEvent
import app.events5.Consumer
import app.events5.MessageHandler
import app.events5.OneTimeEvent
import app.messages4.OnNeedToShowPaywallMsg as NeedToShowPaywallMsg
import app.fenteno.entities.StartScreen
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

data object CheckNeedToShowPaywallCmd : MessageHandler<PaywallComponent, Flow<NeedToShowPaywallMsg>> {
    /**
     * Any other state, including null, counts as non-blocking.
     */
    private fun isBlockingState(state: Any?): Boolean {
        return state is OneTimeEvent<*> && (state.content is AdScreenEvent.Available || state.content is AdScreenEvent.Impression)
    }

    override fun handle(context: PaywallComponent): Flow<NeedToShowPaywallMsg> {
        return flow {
            // Both counters are read once per collection, so later counter changes go unseen until
            // the flow is collected again.
            val launchCount = context.launchCounter().first()
            val showCount = context.showCounter().first()

            // 1. Observe blocking state changes
            val stateFlow = context.appState.state
                .map { !isBlockingState(it) }
                .distinctUntilChanged()

            // 2. Counter gating: the launch count must be a multiple of the show count
            val countGatedFlow = stateFlow.map { isUnblocked ->
                if (!isUnblocked) return@map false
                val isTriggerSession = context.sessionFlowSource().first()
                // The showCount check guards the modulo against zero. For example, launchCount 6
                // with showCount 3 shows the paywall, but 7 does not.
                !(isTriggerSession || showCount == 0 || launchCount % showCount != 0)
            }

            // 3. Pair each result with the home screen description
            emitAll(countGatedFlow.map { show ->
                NeedToShowPaywallMsg(show, context.screenLookup.describe(StartScreen.HOME_SCREEN))
            })
        }
    }
}
