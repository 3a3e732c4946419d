/*
 * Turns the map stream from a StateResult into a shared, deduplicated stream of resolved content
 * maps. Each upstream map goes through configProvider.resolve before it is emitted. Equal resolved
 * maps in a row are dropped, and the result is shared in the given scope. The latest map is
 * replayed to new subscribers while anyone is collecting.
 */
package app.dynamic

import kotlinx.coroutines.flow.distinctUntilChanged
import app.remoteconfig2.StateResult
import config.ConfigProvider
import content.KeyRef
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

internal class ContentStateHolder(
    source: StateResult,
    configProvider: ConfigProvider,
    scope: CoroutineScope,
) : ContentStates {
    private class StateCollector(
        private val flow: Flow<Map<KeyRef, Any>>,
        private val configProvider: ConfigProvider,
    ) : Flow<Map<KeyRef, Any>> {
        override suspend fun collect(collector: FlowCollector<Map<KeyRef, Any>>) {
            flow.collect(StateEmitter(collector, configProvider))
        }

        private class StateEmitter(
            private val collector: FlowCollector<Map<KeyRef, Any>>,
            private val configProvider: ConfigProvider,
        ) : FlowCollector<Map<KeyRef, Any>> {
            override suspend fun emit(value: Map<KeyRef, Any>) {
                val transformed = configProvider.resolve(value)
                collector.emit(transformed)
            }
        }
    }

    /**
     * With replayExpirationMillis = 0, the cached map is dropped as soon as the last subscriber
     * leaves. A later subscriber then waits for a fresh resolved map instead of getting a stale
     * one.
     */
    private val state: SharedFlow<Map<KeyRef, Any>> = StateCollector(source(), configProvider).distinctUntilChanged()
        .shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
            replay = 1,
        )

    override fun invoke() = state
}
