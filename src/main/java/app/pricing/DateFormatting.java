/*
 * Formats a kotlinx Instant as text by converting it to java.time and applying a DateTimeFormatter
 * pattern. format2 and the two-argument formatWithDefaults fill missing arguments through a
 * bitmask, and every public path except formatWith renders in UTC.
 */
package app.pricing;

import java.time.ZoneOffset;

import kotlinx.datetime.ConvertersKt;
import kotlinx.datetime.Instant;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

public abstract class DateFormatting {

    private static final Locale DEFAULT_LOCALE = Locale.ENGLISH;
    private static final java.time.ZoneId DEFAULT_ZONE = java.time.ZoneId.systemDefault();

    public static final String format2(Instant instant) {
        // Mask 3 sets both bits, so the default pattern and English locale are used, rendered in
        // UTC.
        return formatWithDefaults(instant, null, null, 3, null);
    }

    public static final String formatWith(Instant instant, String pattern, java.time.ZoneId zoneId, Locale locale) {
        // Zone and locale change only the rendering; the instant itself is not shifted.
        return ConvertersKt.toJavaInstant(instant).atZone(zoneId).format(DateTimeFormatter.ofPattern(pattern, locale));
    }

    public static final String formatUtc(Instant instant, String pattern, Locale locale) {
        return formatWith(instant, pattern, ZoneOffset.UTC, locale);
    }

    // Bit 1 of mask selects the default pattern (date and time to the second, in UTC), bit 2 the default locale.
    public static String formatWithDefaults(Instant instant, String pattern, Locale locale, int mask, Object dummy) {
        if ((mask & 1) != 0) {
            pattern = "yyyy-MM-dd HH:mm:ss";
        }
        if ((mask & 2) != 0) {
            locale = DEFAULT_LOCALE;
        }
        return formatUtc(instant, pattern, locale);
    }

    /** [pattern] with the default locale. */
    public static String formatWithDefaults(Instant instant, String pattern) {
        // Mask 2 replaces only the locale; the given pattern is kept, and a null pattern makes
        // ofPattern throw.
        return formatWithDefaults(instant, pattern, null, 2, null);
    }

}
