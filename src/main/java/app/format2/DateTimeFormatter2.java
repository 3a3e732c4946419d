package app.format2;

import Zt.m_2;
import app.time6.DateTimeValue;
import app.time6.TimeFormat;
import locale.Locale2;
import org.jetbrains.annotations.NotNull;

/**
 * Locale-dependent formatting of date-times, dates, numbers and ranges. INSTANCE is the nested
 * Holder singleton, not an implementation of this interface, so it cannot be used to format.
 */
public interface DateTimeFormatter2 {
    @NotNull
    public final Holder INSTANCE = Holder.INSTANCE;

    @NotNull
    String formatDateTime(@NotNull DateTimeValue dateTimeValue, @NotNull Locale2 locale);

    @NotNull
    String formatDate(@NotNull DateTimeValue dateTimeValue, @NotNull Locale2 locale);

    @NotNull
    String formatNumber(@NotNull Number number, @NotNull Locale2 locale);

    @NotNull
    String formatRange(@NotNull m_2 interval, @NotNull TimeFormat format, @NotNull Locale2 locale);

    final class Holder {
        @NotNull
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }
}
