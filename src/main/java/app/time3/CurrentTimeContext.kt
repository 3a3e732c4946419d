/*
 * Bundles a current-time factory and a time-zone factory, each defaulting to its default()
 * instance.
 */
package app.time3

import time.CurrentTimeFactory
import time.CurrentTimeZoneFactory
import kotlinx.datetime.TimeZone

data class CurrentTimeContext(
    val currentTimeFactory: CurrentTimeFactory = CurrentTimeFactory.default(),
    val currentTimeZoneFactory: CurrentTimeZoneFactory = CurrentTimeZoneFactory.default(),
) {
    /**
     * Invokes the zone factory on every call instead of caching the result.
     */
    fun timeZone(): TimeZone = currentTimeZoneFactory()
}
