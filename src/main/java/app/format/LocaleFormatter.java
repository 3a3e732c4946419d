/*
 * Formats money amounts, plain numbers and dates for an app-level locale by delegating to
 * NumberFormatter. Before each call, three converter functions map the app's own types to
 * java.util and java.time ones: Locale2 to Locale, TimeFormat to FormatStyle, and kotlinx
 * LocalDate to java.time LocalDate. formatAmount and formatRoundedAmount share one helper and
 * differ only in the rounding flag.
 */
package app.format;

import app.format2.DateTimeFormatter2;
import app.time6.Amount;
import app.time6.TimeFormat;
import app.time6.TimeUnits;

import currency.CurrencyResolver;

import locale.Locale2;

import util.time.NumberFormatter;

import java.time.LocalDate;
import java.time.format.FormatStyle;
import java.util.Currency;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

final class LocaleFormatter implements DateTimeFormatter2 {
   private final NumberFormatter numberFormatter;
   private final CurrencyResolver currencyResolver;
   private final Function1 dateSupplier;
   private final Function1 styleSupplier;
   private final Function1 localeSupplier;

   public LocaleFormatter(NumberFormatter numberFormatter, CurrencyResolver currencyResolver, Function1 dateSupplier, Function1 styleSupplier, Function1 localeSupplier) {
      this.numberFormatter = numberFormatter;
      this.currencyResolver = currencyResolver;
      this.dateSupplier = dateSupplier;
      this.styleSupplier = styleSupplier;
      this.localeSupplier = localeSupplier;
   }

   // Prefers the resolved currency's formatting, otherwise formats with the raw currency code.
   private final String formatCurrency(Amount amount, boolean isRounded, Locale2 locale) {
      // A null from currencyResolver and a null formatted string both fall through to the
      // code-based fallback below; the locale is converted afresh on each path.
      Currency currency = this.currencyResolver.resolve(amount.getCurrencyCode());
      if (currency != null) {
         String formatted = this.numberFormatter
            .formatCurrency(currency, isRounded, (Locale)this.localeSupplier.invoke(locale), TimeUnits.toMillis(amount));
         if (formatted != null) {
            return formatted;
         }
      }

      // The fallback passes the currency code string itself to formatNumberWithSuffix, along with
      // the same rounding flag and amount value.
      return this.numberFormatter.formatNumberWithSuffix(amount.getCurrencyCode(), isRounded, (Locale)this.localeSupplier.invoke(locale), TimeUnits.toMillis(amount));
   }

   @Override
   public String formatAmount(Amount amount, Locale2 locale) {
      return this.formatCurrency(amount, false, locale);
   }

   @Override
   public String formatRoundedAmount(Amount amount, Locale2 locale) {
      return this.formatCurrency(amount, true, locale);
   }

   /**
    * Mask 6 is binary 110, setting bits 1 and 2, so the two zeros in those argument slots are
    * replaced by their defaults; the trailing null fills the marker slot.
    */
   @Override
   public String formatNumber(Number number, Locale2 locale) {
      // Mask 6 keeps the defaults for the two digit-count arguments.
      return NumberFormatter.formatNumber$default(this.numberFormatter, (Locale)this.localeSupplier.invoke(locale), 0, 0, number, 6, null);
   }

   /**
    * Formats a single date: the locale, style hint and date are each converted, then handed to
    * formatDate.
    */
   @Override
   public String formatRange(kotlinx.datetime.LocalDate dateRange, TimeFormat styleHint, Locale2 locale) {
      return this.numberFormatter
         .formatDate((Locale)this.localeSupplier.invoke(locale), (FormatStyle)this.styleSupplier.invoke(styleHint), (LocalDate)this.dateSupplier.invoke(dateRange));
   }
}
