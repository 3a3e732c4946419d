package util.time;

import java.text.NumberFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DecimalStyle;
import java.time.format.FormatStyle;
import java.util.Currency;
import java.util.Locale;

/**
 * Number formatting utility.
 */
public final class NumberFormatter {
    /**
     * Single shared instance; the constructor is private.
     */
    public static final NumberFormatter INSTANCE = new NumberFormatter();

    private NumberFormatter() {
    }

    /**
     * Calls {@link #formatNumber} with the default fraction digits (0 minimum, 3 maximum)
     * for the arguments flagged in {@code mask}.
     */
    public static String formatNumber$default(
            NumberFormatter formatter,
            Locale locale,
            int minFractionDigits,
            int maxFractionDigits,
            Number value,
            int mask,
            Object marker
    ) {
        // Mask bit 2 resets the minimum to 0 and bit 4 resets the maximum to 3. Mask 6 with
        // Locale.US and 1.23456 gives "1.235".
        return formatter.formatNumber(
                locale,
                (mask & 2) != 0 ? 0 : minFractionDigits,
                (mask & 4) != 0 ? 3 : maxFractionDigits,
                value);
    }

    /**
     * Formats a date.
     *
     * @param locale the locale
     * @param style the format style
     * @param date the date
     * @return the formatted date
     */
    public String formatDate(Locale locale, FormatStyle style, LocalDate date) {
        // DecimalStyle.of(locale) makes digits and signs follow the locale instead of the default
        // ASCII style.
        return date.format(DateTimeFormatter
                .ofLocalizedDate(style)
                .withLocale(locale)
                .withDecimalStyle(DecimalStyle.of(locale)));
    }

    /**
     * Formats a number using {@link NumberFormat}.
     */
    public String formatNumber(
            Locale locale,
            int minFractionDigits,
            int maxFractionDigits,
            Number value
    ) {
        // A new NumberFormat is made per call because instances are mutable. If min exceeds max,
        // setting max lowers min. For example, min 3 and max 2 end as 2 and 2.
        NumberFormat numberInstance = NumberFormat.getNumberInstance(locale);
        numberInstance.setMinimumFractionDigits(minFractionDigits);
        numberInstance.setMaximumFractionDigits(maxFractionDigits);
        return numberInstance.format(value);
    }

    /**
     * Formats a number using {@link NumberFormat#getNumberInstance(Locale)} and appends a suffix.
     *
     * @param suffix the suffix to append.
     * @param useSubcents {@code true} to show two fraction digits, {@code false} to show none.
     */
    public String formatNumberWithSuffix(
            String suffix,
            boolean useSubcents,
            Locale locale,
            Number value
    ) {
        // Min and max are equal, so the digit count is fixed. 1234.5 with "%" in Locale.US gives
        // "1,234.50%" with subcents and "1,234%" without, because half-even rounding is used.
        int minFractionDigits = useSubcents ? 2 : 0;
        return formatNumber(locale, minFractionDigits, minFractionDigits, value) + suffix;
    }

    /**
     * Formats the value using {@link NumberFormat#getCurrencyInstance(Locale)}.
     *
     * @param useSubcents {@code true} to show two fraction digits, {@code false} to show none.
     */
    public String formatCurrency(
            Currency currency,
            boolean useSubcents,
            Locale locale,
            Number value
    ) {
        NumberFormat currencyInstance = NumberFormat.getCurrencyInstance(locale);
        // The given currency replaces the locale's own, while symbol placement and grouping still
        // follow the locale.
        currencyInstance.setCurrency(currency);
        // Fixed digits override the currency's usual count. USD, Locale.US and 9.99 without
        // subcents give "$10".
        int digits = useSubcents ? 2 : 0;
        currencyInstance.setMinimumFractionDigits(digits);
        currencyInstance.setMaximumFractionDigits(digits);

        return currencyInstance.format(value);
    }
}
