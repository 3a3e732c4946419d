package app.datetime

import app.pricing.DateFormatting
import kotlinx.datetime.Instant

/** This instant in UTC, written with [pattern] (java.time's pattern letters). */
fun Instant.format(pattern: String): String = DateFormatting.formatWithDefaults(this, pattern)

/** Date and time to the minute, for example 2024-01-01 12:00. */
fun Instant.shortDateTime(): String = format("yyyy-MM-dd HH:mm")
