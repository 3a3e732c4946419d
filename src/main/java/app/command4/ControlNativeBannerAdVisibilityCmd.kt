/*
 * Builds the native banner visibility message stream from two Boolean flows, one from the deeplink
 * source and one from the permission repository. Each input is negated, the latest values are
 * combined into a pair, and the AND of the pair is wrapped in NativeBannerVisibilityMsg. The
 * handler only assembles cold flows, so nothing is read until the returned flow is collected, and
 * repeated equal pairs are dropped before wrapping.
 */
package app.command4

import app.ads.banner2.NativeBannerVisibilityMsg
import app.analytics2.PermissionRepository
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.mapLatest

data object ControlNativeBannerAdVisibilityCmd : UiEvent {
    class BannerVisibilityHandler(
        private val visibilityStateProvider: PermissionRepository,
        private val visibilityFlow: DeeplinkSource
    ) : StateFactory<Action2> {
        override fun createState(cmd: Action2): Flow<Msg> {
            // The cast throws ClassCastException for any other action, so only this command may be
            // routed here, as the router does.
            val event = cmd as ControlNativeBannerAdVisibilityCmd

            return createFlow(event)
        }

        fun createFlow(event: ControlNativeBannerAdVisibilityCmd): Flow<NativeBannerVisibilityMsg> {
            val dbSource = this.visibilityFlow
            val state = dbSource()
            // combine emits nothing until both sides have a value, then a new pair whenever either
            // changes; for example, source false and repository false give (true, true) and a
            // message carrying true, while either input turning true gives false.
            val pairFlow = VisibilityFlowMapper(state).combine(
                visibilityStateProvider().distinctUntilChanged().mapLatest {
                    !it
                },
                { value1, value2 -> Pair(value1, value2) }
            )
            // The banner is shown only while both negated inputs are true
            val collectorMapper = NegatedFlowMapper(
                pairFlow.distinctUntilChanged().mapLatest { (value1, value2) ->
                    value1 && value2
                }
            )

            return collectorMapper
        }

        /**
         * Negates every value of the wrapped flow by giving it a collector that flips each Boolean
         * before passing it downstream.
         */
        class VisibilityFlowMapper(
            private val collectorSource: Flow<Boolean>
        ) : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                val mappedCollector = VisibilityEmitter(collector)

                collectorSource.collect(mappedCollector)
            }

            class VisibilityEmitter(
                private val collector: FlowCollector<Boolean>
            ) : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    val mappedValue = !value

                    collector.emit(mappedValue)
                }
            }
        }

        /**
         * Wraps each Boolean unchanged in a NativeBannerVisibilityMsg; no inversion happens at
         * this step.
         */
        class NegatedFlowMapper(
            private val collectorSource: Flow<Boolean>
        ) : Flow<NativeBannerVisibilityMsg> {
            override suspend fun collect(
                collector: FlowCollector<NativeBannerVisibilityMsg>
            ) {
                val mappedCollector = NegatedEmitter(collector)

                collectorSource.collect(mappedCollector)
            }

            class NegatedEmitter(
                private val collector: FlowCollector<NativeBannerVisibilityMsg>
            ) : FlowCollector<Boolean> {
                override suspend fun emit(value: Boolean) {
                    collector.emit(NativeBannerVisibilityMsg(value))
                }
            }
        }
    }
}
