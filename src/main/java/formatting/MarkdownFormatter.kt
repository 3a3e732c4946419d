package formatting

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.text.style.URLSpan

/**
 * Turns the inline markdown of string resources into styled text: `[title](url)` becomes the title
 * with a URLSpan, `**bold**` bold, `*italic*` and `_italic_` italic. The markers are removed.
 */
object MarkdownFormatter {
    private val link = Regex("""\[([^\]]+)]\(([^)\s]+)\)""")
    private val bold = Regex("""\*\*(.+?)\*\*""")
    private val italic = Regex("""\*(.+?)\*|_(.+?)_""")

    fun String.markdown(): Spanned {
        val text = SpannableStringBuilder(this)
        // Links first, so underscores in their urls are gone before italic is looked for.
        text.replaceMatches(link) { URLSpan(it.groupValues[2]) }
        text.replaceMatches(bold) { StyleSpan(Typeface.BOLD) }
        text.replaceMatches(italic) { StyleSpan(Typeface.ITALIC) }
        return text
    }

    /**
     * Replaces each match by its first non-empty group and spans that text with [span].
     */
    private fun SpannableStringBuilder.replaceMatches(regex: Regex, span: (MatchResult) -> Any) {
        var match = regex.find(this)
        while (match != null) {
            val inner = match.groupValues.drop(1).first { it.isNotEmpty() }
            val start = match.range.first
            val style = span(match)
            replace(start, match.range.last + 1, inner)
            setSpan(style, start, start + inner.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            match = regex.find(this, start + inner.length)
        }
    }
}
