package time

import kotlinx.datetime.Clock
import kotlinx.datetime.Instant

/** Gives the current time. */
fun interface CurrentTimeFactory {
    operator fun invoke(): Instant

    companion object {
        /** A factory reading the system clock. */
        fun create(): CurrentTimeFactory = CurrentTimeFactory { Clock.System.now() }

        fun default(): CurrentTimeFactory = create()
    }
}
