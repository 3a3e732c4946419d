/*
 * Exposes one shared flow of mapped feature state. Each map from the StateResult flow goes through
 * FeatureStateMapper.mapStates, consecutive equal results are dropped, and the result is shared in
 * the given scope. Upstream collection runs only while there is at least one subscriber.
 */
package app.checkout

import app.feature.state.FeatureStateMapper
import app.featuretoggle.FeatureConfig
import app.remoteconfig2.StateResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class FeatureMapStore(
    stateResult: StateResult,
    mapper: FeatureStateMapper,
    scope: CoroutineScope
) : CheckoutAction {

    /**
     * Replay of 1 lets late subscribers get the latest mapped value at once; a
     * replayExpirationMillis of 0 clears it when the last subscriber leaves, so the next
     * subscriber waits for a fresh value instead of a stale one.
     */
    private val state: SharedFlow<Any?> =
        FeatureMapCollector(
            source = stateResult.invoke(),
            mapper = mapper
        ).distinctUntilChanged().shareIn(scope, SharingStarted.WhileSubscribed(replayExpirationMillis = 0), 1)

    override fun invoke(): SharedFlow<Any?> = state

    class FeatureMapCollector(
        private val source: Flow<Any?>,
        private val mapper: FeatureStateMapper
    ) : Flow<Any?> {
        override suspend fun collect(collector: FlowCollector<Any?>) {
            source.collect(
                FeatureMapEmitter(
                    collector = collector,
                    mapper = mapper
                )
            )
        }

        class FeatureMapEmitter(
            private val collector: FlowCollector<Any?>,
            private val mapper: FeatureStateMapper
        ) : FlowCollector<Any?> {
            override suspend fun emit(value: Any?) {
                // Unchecked cast: an emission that is not a Map throws ClassCastException here and
                // ends the shared upstream.
                collector.emit(mapper.mapStates(value as Map<String, FeatureConfig<*>>))
            }
        }
    }
}
