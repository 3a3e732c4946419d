/*
 * Produces a count from RouteSelector.effectiveCount using the latest streaks store state plus a
 * fresh time and time zone, recomputed whenever the store or the flow from voidAction emits.
 */
package app.flow3

import callback.VoidAction
import app.flow4.Fetcher
import app.routing2.RouteSelector
import app.streaks.StreaksStore
import app.streaks.StreaksStoreState
import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged

class ReplaySettingsSource(private val fetcher: Fetcher, private val currentTimeFactory: CurrentTimeFactory, private val currentTimeZoneFactory: CurrentTimeZoneFactory, private val voidAction: VoidAction) : ReplayFlowProvider {
    override fun invoke(): Flow<Int> {
        // The second flow's values are ignored; it only triggers a new evaluation against the
        // current clock. combine emits nothing until both flows have emitted once.
        return combine(fetcher.fetch<StreaksStoreState>(StreaksStore.INSTANCE), voidAction() as Flow<*>) { state2, _ ->
            RouteSelector.effectiveCount(state2, currentTimeFactory(), currentTimeZoneFactory())
        }.distinctUntilChanged()
    }
}
