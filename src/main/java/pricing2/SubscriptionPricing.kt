/*
 * Formats a date with a time format through the formatter's range formatting, using the first
 * locale the source flow emits.
 */
package pricing2

import kotlinx.coroutines.flow.first
import kotlinx.datetime.LocalDate
import app.format2.DateTimeFormatter2
import app.time6.TimeFormat

internal class SubscriptionPricing(
	private val source: KeySource,
	private val formatter: DateTimeFormatter2,
) : DisplayNameResolver {
	override suspend fun resolve(value: LocalDate, timeFormat: TimeFormat): String {
		return formatter.formatRange(value, timeFormat, source().first())
	}
}
