/*
 * Formats a number with the formatter, using the first locale that a fresh source flow emits.
 */
package pricing2

import kotlinx.coroutines.flow.first
import app.format2.DateTimeFormatter2

internal class NumberPricing(
	private val source: KeySource,
	private val formatter: DateTimeFormatter2,
) : ConfigSource {
	override suspend fun load(amount: Number): String {
		return formatter.formatNumber(amount, source().first())
	}
}
