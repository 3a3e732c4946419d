package app.format2;

import kotlinx.datetime.LocalDate;
import app.time6.Amount;
import app.time6.TimeFormat;
import locale.Locale2;
import org.jetbrains.annotations.NotNull;

/**
 * Locale-dependent formatting of money amounts (without and with cents), numbers and dates. INSTANCE is the nested
 * Holder singleton, not an implementation of this interface, so it cannot be used to format.
 */
public interface DateTimeFormatter2 {
    @NotNull
    public final Holder INSTANCE = Holder.INSTANCE;

    @NotNull
    String formatAmount(@NotNull Amount amount, @NotNull Locale2 locale);

    @NotNull
    String formatRoundedAmount(@NotNull Amount amount, @NotNull Locale2 locale);

    @NotNull
    String formatNumber(@NotNull Number number, @NotNull Locale2 locale);

    @NotNull
    String formatRange(@NotNull LocalDate interval, @NotNull TimeFormat format, @NotNull Locale2 locale);

    final class Holder {
        @NotNull
        static final Holder INSTANCE = new Holder();

        private Holder() {
        }
    }
}
