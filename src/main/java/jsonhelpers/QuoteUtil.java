/*
 * Adds or strips a surrounding pair of double quotes; quote leaves already-quoted values alone and
 * otherwise escapes bare inner quotes before wrapping, while unquote removes the outer pair only
 * when both ends carry one.
 */
package jsonhelpers;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public abstract class QuoteUtil {

    // matches a double quote not preceded by a backslash
    private static final Regex QUOTE_PATTERN = new Regex("(?<!\\\\)\"");

    public static final String quote(String value) {
        String unchanged = isQuoted(value) ? value : null;
        if (unchanged == null) {
            // Example: the text say "hi" becomes "say \"hi\"", each bare quote gaining a
            // backslash; a quote already preceded by a backslash is left as it is.
            return '\"' + QUOTE_PATTERN.replace(value, "\\\\\"") + '\"';
        }
        return unchanged;
    }

    private static final boolean isQuoted(String value) {
        // Needs at least two characters, so a lone quote counts as unquoted and unquote never
        // slices a string shorter than two.
        return value.length() > 1 && StringsKt.startsWith(value, '\"', false) && StringsKt.endsWith(value, '\"', false);
    }

    public static final String unquote(String value) {
        String unchanged = !isQuoted(value) ? value : null;
        if (unchanged == null) {
            return value.substring(1, value.length() - 1);
        }
        return unchanged;
    }
}
