/*
 * Holds one fixed cache duration of fifteen seconds as a shared constant.
 */
package app.remoteconfig3

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object CacheDuration {
    val duration: Duration = 15.toDuration(DurationUnit.SECONDS)
}
