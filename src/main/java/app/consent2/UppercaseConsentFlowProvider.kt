/*
 * Produces a consent flow by wrapping a string flow from the factory in two hand-written Flow
 * layers. Collecting the outer MappedFlow collects UppercaseFlow, which collects the raw flow, and
 * each value passes up through UppercaseCollector and then MappedCollector. Nothing runs until a
 * collector subscribes, and each subscription runs the whole chain again.
 */
package app.consent2

import advertising.ThunkC
import app.consent2.Handler2 as ConsentSource
import app.mapping2.ThunkA
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class UppercaseConsentFlowProvider(
    private val source: ConsentSource,
    private val flowFactory: ThunkA
) : ThunkC {
    class UppercaseFlow(private val upstream: Flow<String>) : Flow<String> {
        override suspend fun collect(collector: FlowCollector<String>) {
            val upstreamCollector = UppercaseCollector(collector)
            upstream.collect(upstreamCollector)
        }

        class UppercaseCollector(private val downstream: FlowCollector<String>) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // uppercase() uses the invariant locale, so results do not change with the device
                // language.
                downstream.emit(value.uppercase())
            }
        }
    }

    class MappedFlow(
        private val upstream: Flow<String>,
        private val source: ConsentSource
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            val upstreamCollector = MappedCollector(collector, source)
            upstream.collect(upstreamCollector)
        }

        class MappedCollector(
            private val downstream: FlowCollector<Any?>,
            private val source: ConsentSource
        ) : FlowCollector<String> {
            override suspend fun emit(value: String) {
                // Emission is sequential: the next upstream value waits until downstream finishes
                // with this mapped one.
                val mapped = source(value)
                downstream.emit(mapped)
            }
        }
    }

    // Upper-cases each value of the factory's flow, then maps it through source.
    override fun invoke(): Flow<Any?> {
        val innerFlow = flowFactory() as Flow<String>
        return MappedFlow(UppercaseFlow(innerFlow), source)
    }
}
