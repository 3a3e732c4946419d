package app.analytics2

import kotlinx.datetime.Instant

/** The time as epoch milliseconds (the last connection's tag of [UserAttributeReporter]). */
internal fun Instant.timestamp(): Long = toEpochMilliseconds()
