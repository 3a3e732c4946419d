/*
 * Turns the streaks store's state stream into a stream of the current streak count. Each invoke
 * call builds a new flow, MappedFlow pulls the count from each state, and distinctUntilChanged
 * drops repeated counts.
 */
package app.flow3

import app.flow4.Fetcher
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged

class MappedFlowSource(private val fetcher: Fetcher) : SourceFlowProvider {
    class MappedFlow(private val upstream: Flow<StreaksStoreState>) : Flow<Int> {
        override suspend fun collect(collector: FlowCollector<Int>) {
            upstream.collect(object : FlowCollector<StreaksStoreState> {
                override suspend fun emit(value: StreaksStoreState) {
                    // Only currentStreak is forwarded, so state changes that leave the count
                    // unchanged are dropped downstream.
                    collector.emit(value.streakParams.currentStreak)
                }
            })
        }
    }

    override fun invoke(): Flow<Int> {
        return MappedFlow(fetcher.fetch<StreaksStoreState>(StreaksStore.INSTANCE)).distinctUntilChanged()
    }
}
