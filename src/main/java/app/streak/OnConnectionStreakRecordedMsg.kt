package app.streak

import app.functional.UnaryFunction
import app.routing2.RouteSelector
import app.streaks.StreaksStoreState
import kotlinx.datetime.Instant as Instant2
import app.time.Zone

/**
 * Message that records a streak connection made at [connectedAt] in [timeZone].
 */
data class OnConnectionStreakRecordedMsg(
    private val connectedAt: Instant2,
    private val timeZone: Zone,
) : UnaryFunction<StreaksStoreState, StreaksStoreState> {
    /**
     * The new state comes entirely from advanceTo2; this message only supplies the connection time
     * and zone.
     */
    override fun invoke(state: StreaksStoreState) =
        RouteSelector.instance.advanceTo2(state, connectedAt, timeZone)
}
