/*
 * Converts HTML text to a Spanned and renames list tags, so a custom tag handler lays lists out
 * with a caller-chosen indent. convertHtmlWithDefaults fills arguments from a bit mask and then
 * delegates to convertHtml.
 */
package app.html;

import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;

import kotlin.text.Regex;
import androidx.core.text.HtmlCompat;

public final class HtmlFormatter {
    public static final HtmlFormatter INSTANCE = new HtmlFormatter();

    private HtmlFormatter() {
    }

    // Bit 1 of the mask selects the default indent of 50, bit 2 drops the image getter.
    public static Spanned convertHtmlWithDefaults(HtmlFormatter formatter, String html, int indentSpace, Html.ImageGetter imageGetter, int defaultsMask, Object marker) {
        return formatter.convertHtml(html, (defaultsMask & 1) != 0 ? 50 : indentSpace, (defaultsMask & 2) != 0 ? null : imageGetter);
    }

    public final Spanned convertHtml(String html, int indentSpace, Html.ImageGetter imageGetter) {
        // Null input yields an empty span instead of an exception.
        if (html == null) {
            return new SpannableString("");
        } else {
            // Rewrites ul, ol and li tags case-insensitively to custom names and drops their
            // attributes. Tags the parser does not know are passed to the ListTagHandler, which
            // gets the indent. For example, <UL class=x><li>a</li></UL> becomes
            // <unordered><listItem>a</listItem></unordered>. A flags value of 0 is legacy mode.
            Spanned span = HtmlCompat.fromHtml(
                    new Regex("(?i)</li>")
                            .replace(new Regex("(?i)<li[^>]*>")
                                    .replace(new Regex("(?i)</ol>")
                                            .replace(new Regex("(?i)<ol[^>]*>")
                                                    .replace(new Regex("(?i)</ul>")
                                                            .replace(new Regex("(?i)<ul[^>]*>")
                                                                    .replace(html, "<unordered>"), "</unordered>"), "<ordered>"), "</ordered>"), "<listItem>"), "</listItem>"), 0, imageGetter, new ListTagHandler(indentSpace));
            return span;
        }
    }

}
