/*
 * Formats a price in the source's current locale, first writing a debug log line tagged for this
 * instance, and picks the formatter method from the amount.
 */
package pricing2

import kotlinx.coroutines.flow.first
import app.format2.DateTimeFormatter2
import app.time6.Amount as Price
import app.time6.TimeUnits
import locale.Locale
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.TagResolver

internal class PriceFormatting(
	private val source: KeySource,
	private val formatter: DateTimeFormatter2,
) : SettingsStore {
	override suspend fun record(price: Price): String {
		// Debug log, only written when the logger accepts this level
		val level = LogLevel2.DEBUG
		val tagResolver = TagResolver.Default
		Logger.current()
			.takeIf { it.isEnabled(level) }
			?.let { logger -> logger.log(level, tagResolver(LogTags.tagFor(this)), LogMessage.Text("format $price")) }
		// Amounts with a sub-second remainder go to formatRoundedAmount and all others to
		// formatAmount; both share the same price-and-locale shape.
		val format: (Price, locale: Locale) -> String = when {
			TimeUnits.hasSubSecondRemainder(price) -> formatter::formatRoundedAmount
			else -> formatter::formatAmount
		}
		// first() suspends until the source emits, then uses only that one locale.
		return format(price, source().first())
	}
}
