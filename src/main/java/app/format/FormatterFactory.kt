/*
 * Creates a LocaleFormatter through an extension on DateTimeFormatter2.Holder. It passes along the
 * number formatter and the functions that convert currency, dates, format styles and locales.
 */
package app.format

import app.format2.DateTimeFormatter2
import app.time6.TimeFormat
import java.time.LocalDate
import java.time.format.FormatStyle
import java.util.Locale
import kotlinx.datetime.toJavaLocalDate
import locale.Locale as Locale2
import currency.CurrencyResolver
import mappers.toData
import util.time.NumberFormatter
import kotlinx.datetime.LocalDate as KtLocalDate

/**
 * Each converter defaults to its standard mapping (toJavaLocalDate, TimeFormat.toData,
 * Locale2.toData), so only numberFormatter is required.
 */
fun DateTimeFormatter2.Holder.create(
    numberFormatter: NumberFormatter,
    currencyResolver: CurrencyResolver = CurrencyResolver,
    dateSupplier: (KtLocalDate) -> LocalDate = KtLocalDate::toJavaLocalDate,
    styleSupplier: (TimeFormat) -> FormatStyle = TimeFormat::toData,
    localeSupplier: (Locale2) -> Locale = Locale2::toData,
): DateTimeFormatter2 = LocaleFormatter(
    numberFormatter, currencyResolver, dateSupplier, styleSupplier, localeSupplier,
)
