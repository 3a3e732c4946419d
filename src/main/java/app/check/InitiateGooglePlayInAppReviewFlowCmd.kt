/*
 * Builds the message flow that starts an in-app review once the app state stops showing an ad.
 * State values pass through RestrictionFlow, which maps them to true when not restricted.
 * ReviewFlowWrapper then drops false values, and distinctUntilChanged and the reset() side effect
 * follow. Last comes ReviewTypeFlow, which turns each remaining value into ReviewTypeMsg.Default.
 */
package app.check

import app.advertising.AdScreenEvent
import app.events5.Consumer
import app.events5.MessageHandler
import app.events5.OneTimeEvent
import app.messages4.ReviewTypeMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onEach

data object InitiateGooglePlayInAppReviewFlowCmd : MessageHandler<PaywallComponent, Flow<Msg>> {
    override fun handle(e: PaywallComponent): Flow<Msg> {
        // e.appState.state is read when handle runs, and each collection of the returned flow
        // collects that same source again.
        val restrictionFlow = RestrictionFlow(e.appState.state)
        val reviewFlow = ReviewFlowWrapper(restrictionFlow)
        // Only true values get past ReviewFlowWrapper, so distinctUntilChanged lets through just
        // the first one. refresh() therefore runs once per collection, and always before the
        // single ReviewTypeMsg.Default. reset() records the attempt.
        return ReviewTypeFlow(
            reviewFlow
                .distinctUntilChanged()
                .onEach { e.userProfile.reset() }
        )
    }

    private class ReviewTypeFlow(
        private val source: Flow<Boolean>
    ) : Flow<Msg> {
        override suspend fun collect(downstream: FlowCollector<Msg>) {
            source.collect(ReviewTypeCollector(downstream))
        }
    }

    private class ReviewTypeCollector(
        private val downstream: FlowCollector<Msg>
    ) : FlowCollector<Boolean> {
        /**
         * The Boolean is ignored because only true reaches here, so every emission becomes the
         * same Default message.
         */
        override suspend fun emit(value: Boolean) {
            downstream.emit(ReviewTypeMsg.Default)
        }
    }

    private class ReviewFlowWrapper(
        private val source: Flow<Boolean>
    ) : Flow<Boolean> {
        override suspend fun collect(downstream: FlowCollector<Boolean>) {
            source.collect { value ->
                if (value) downstream.emit(true)
            }
        }
    }

    private class RestrictionFlow(
        private val source: Flow<*>
    ) : Flow<Boolean> {
        override suspend fun collect(downstream: FlowCollector<Boolean>) {
            // For example, a state holding a OneTimeEvent whose content is
            // AdScreenEvent.Impression emits false, while any other value, including null or a
            // non-event, emits true.
            source.collect { consumer ->
                downstream.emit(!isRestricted(consumer))
            }
        }
    }

    // The review flow is held back while an ad is available or being shown.
    private fun isRestricted(consumer: Any?): Boolean =
        consumer is OneTimeEvent<*> &&
                (consumer.content is AdScreenEvent.Available ||
                        consumer.content is AdScreenEvent.Impression)

}
