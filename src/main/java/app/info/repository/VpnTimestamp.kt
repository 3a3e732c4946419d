package app.info.repository

import kotlinx.datetime.Instant

/** The time as a metrics event's timestamp: epoch milliseconds. */
internal fun Instant.toVpnTimestamp(): Long = toEpochMilliseconds()
