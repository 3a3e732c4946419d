/*
 * Holds one fixed session duration of one hour as a shared constant.
 */
package app.remoteconfig3

import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

object SessionDuration {
    val duration: Duration = 1.toDuration(DurationUnit.HOURS)
}
