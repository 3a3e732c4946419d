package time

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/**
 * Gives the current instant on each call.
 */
interface CurrentTimeFactory {
    operator fun invoke(): Instant

    companion object {
        /**
         * The system clock.
         */
        fun create(): CurrentTimeFactory = SystemTime

        fun default(): CurrentTimeFactory = SystemTime
    }

    private object SystemTime : CurrentTimeFactory {
        override fun invoke(): Instant = Clock.System.now()
    }
}
