/*
 * Picks one ConnectMode from two inputs: the current mode in the servers state fetched through
 * Fetcher, and the mode list from streamsSource. The result is shared from the given scope, and
 * invoke hands every caller that same SharedFlow, which replays the latest pick.
 */
package app.connect

import app.velvevio.combine2
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.flow4.Fetcher
import app.model2.ConnectMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.shareIn

class StreakFlowSource(
    streamsSource: VoidSupplier<Flow<@JvmSuppressWildcards List<ConnectMode>>>,
    fetcher: Fetcher,
    scope: CoroutineScope,
) : SubscriptionFlowFactory {
    /**
     * Built once at construction, and started eagerly, so both inputs begin collecting in scope at
     * once rather than on the first invoke.
     */
    private val flow =
        combine2(
            MappedStreakFlow(fetcher.fetch(ServersDataStore)),
            streamsSource(),
        ) { streak: ConnectMode, streaks: List<ConnectMode> ->
            // Keep the current mode while it is still listed, otherwise fall back to the list
            if (streaks.any { it.key == streak.key }) {
                streak
            } else {
                // Example: with modes [A, B] and current mode C whose key matches neither, B is
                // picked; with an empty list the result is ConnectMode.EMPTY.
                streaks.lastOrNull() ?: ConnectMode.EMPTY
            }
        }.shareIn(scope = scope, started = SharingStarted.Eagerly, replay = 1)

    override fun invoke(): SharedFlow<ConnectMode> = flow

    /**
     * Wraps the downstream collector so that each ServersState is passed on as its currentMode, in
     * order, with repeats kept.
     */
    private class MappedStreakFlow(
        private val source: Flow<ServersState>,
    ) : Flow<ConnectMode> {
        override suspend fun collect(collector: FlowCollector<ConnectMode>) {
            source.collect(MappingCollector(collector))
        }

        private class MappingCollector(
            private val downstream: FlowCollector<ConnectMode>,
        ) : FlowCollector<ServersState> {
            override suspend fun emit(value: ServersState) {
                downstream.emit(value.currentMode)
            }
        }
    }
}
