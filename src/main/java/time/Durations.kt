@file:JvmName("Durations")

package time

import kotlin.time.Duration

/**
 * The whole milliseconds of [value], for Java callers that hold a duration in its raw long form.
 */
@JvmName("toMillis")
fun toMillis(value: Duration): Long = value.inWholeMilliseconds
