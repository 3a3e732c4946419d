/*
 * Maps the subscribe-button command to button-state messages by watching a boolean stream from the
 * deeplink source. Each new boolean cancels the work started for the previous one. It then either
 * emits a fixed NONE-design config or runs a retrying load through the checkout runner, whose
 * callbacks emit the message. Values are typed Any? internally and cast to Flow<Msg> only in
 * createState.
 */
package app.command2

import app.checkout.CheckoutRunner
import app.events5.Action2
import app.events5.StateFactory
import app.events5.Msg
import app.message.OnSubscribeButtonStateReceivedMsg
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.transformLatest
import menu.SubscribeButtonConfig
import menu.SubscribeButtonDesign
import subscribebutton.SubscribeButtonRetry

data object CheckSubscribeButtonFeatureEnabledCmd : ActionContract {
    class CheckSubscribeButtonFeatureEnabledHandler(
        private val tracker: CheckoutRunner,
        private val flowProvider: DeeplinkSource
    ) : StateFactory<Action2> {

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action2): Flow<Msg> {
            // The cast throws ClassCastException if the dispatcher routes any other action here.
            val actual = action as CheckSubscribeButtonFeatureEnabledCmd
            return createFlow(actual) as Flow<Msg>
        }

        fun createFlow(command: CheckSubscribeButtonFeatureEnabledCmd): Flow<Any?> {
            // Enabled: emit the NONE design; otherwise load the config, falling back to NONE on failure.
            return flowProvider().transformLatest { featureEnabled ->
                emitAll(
                    flow {
                        // Example: the source emits false and then true while loading. The load
                        // for false is cancelled and NONE is emitted for true.
                        if (featureEnabled) {
                            emitNoneState(this)
                        } else {
                            collectAndEmit(this)
                        }
                    }
                )
            }
        }

        /**
         * Shared by the enabled path and the failure path, so both produce the same NONE design.
         */
        private suspend fun emitNoneState(collector: FlowCollector<Any?>) {
            val config = SubscribeButtonConfig(design = SubscribeButtonDesign.NONE)
            collector.emit(OnSubscribeButtonStateReceivedMsg(config))
        }

        private suspend fun collectAndEmit(collector: FlowCollector<Any?>) {
            // The runner takes the two branches as plain function objects; the enabled branch gets
            // the config's extra, the button design.
            val onSuccess: suspend (Any?) -> Any? = { config ->
                collector.emit(OnSubscribeButtonStateReceivedMsg(config as SubscribeButtonConfig))
            }
            // The failure value is ignored; only the fallback message is emitted.
            val onFailure: suspend (Any?) -> Any? = {
                emitNoneState(collector)
            }
            // A one-argument suspend lambda also implements Function2 at runtime, with the
            // continuation as its second argument.
            @Suppress("UNCHECKED_CAST")
            tracker.runWithRetry(
                SubscribeButtonRetry.policy,
                onSuccess as Function2<Any?, Any?, Any?>,
                onFailure as Function2<Any?, Any?, Any?>,
            )
        }
    }
}
