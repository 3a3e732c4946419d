package app.cache.mapping

import kotlin.time.Duration

/** A connection's length as the report shows it: whole hours, minutes and seconds. */
data class Period(val hours: Long, val minutes: Int, val seconds: Int) {
    companion object {
        val ZERO = Period(0, 0, 0)

        fun of(duration: Duration): Period =
            duration.toComponents { hours, minutes, seconds, _ -> Period(hours, minutes, seconds) }
    }
}
