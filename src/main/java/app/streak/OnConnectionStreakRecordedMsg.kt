package app.streak

import app.functional.UnaryFunction
import app.routing2.RouteSelector
import app.streaks.StreaksStoreState
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone as Zone

/**
 * Message that records a streak connection made at [connectedAt] in [timeZone].
 */
data class OnConnectionStreakRecordedMsg(
    private val connectedAt: Instant,
    private val timeZone: Zone,
) : UnaryFunction {
    /**
     * The new state comes entirely from advanceTo; this message only supplies the connection time
     * and zone.
     */
    fun updateStreak(state: StreaksStoreState): StreaksStoreState =
        RouteSelector.advanceTo(state, connectedAt, timeZone)

    override fun invoke(state: Any?): Any? = updateStreak(state as StreaksStoreState)
}
