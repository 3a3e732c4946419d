package time

import kotlinx.datetime.TimeZone

/**
 * Gives the device's current time zone on each call.
 */
interface CurrentTimeZoneFactory {
    operator fun invoke(): TimeZone

    companion object {
        fun create(): CurrentTimeZoneFactory = SystemTimeZone

        fun default(): CurrentTimeZoneFactory = SystemTimeZone
    }

    private object SystemTimeZone : CurrentTimeZoneFactory {
        override fun invoke(): TimeZone = TimeZone.currentSystemDefault()
    }
}
