/*
 * Reports elapsed time in one of two ways: a fixed value, or the time since a TimeMark, recomputed
 * on every call.
 */
package app.connection4

import kotlin.time.TimeMark

internal sealed class Duration {
    class FixedDuration(private val millis: kotlin.time.Duration) : Duration() {
        override fun getDurationMillis() = millis
    }

    class ClockDuration(private val clock: TimeMark) : Duration() {
        override fun getDurationMillis() = clock.elapsedNow()
    }

    abstract fun getDurationMillis(): kotlin.time.Duration
}
