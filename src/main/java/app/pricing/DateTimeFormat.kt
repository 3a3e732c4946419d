package app.pricing

import app.time3.CurrentTimeContext
import kotlinx.datetime.Instant
import kotlinx.datetime.toLocalDateTime

/** [pattern] in UTC with the default locale ([DateFormatting.formatWithDefaults]). */
fun Instant.formatWithDefaults(pattern: String): String = DateFormatting.formatWithDefaults(this, pattern)

/** [instant] as a date and time in this context's zone, for example 2024-01-01T12:00:30. */
context(CurrentTimeContext)
fun formatDateTime(instant: Instant): String = instant.toLocalDateTime(timeZone()).toString()
