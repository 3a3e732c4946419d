/*
 * Turns a small Markdown subset inside a SpannableStringBuilder into Android spans, changing the
 * builder in place. parse runs one pass per MarkdownType in declaration order: links first, then
 * bold, then italic. Each later pass therefore sees text that earlier passes have already
 * stripped. Escape backslashes are removed only after all passes, because the patterns rely on
 * them to skip escaped markers. Each pass first attaches spans and records marker ranges, then
 * deletes those ranges starting from the end.
 */
package io.fenteno.common

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.widget.TextView
import java.util.regex.Pattern

object MarkdownHelper {
    internal fun applyMarkdownSpan(spannable: SpannableStringBuilder, markdownType: MarkdownType, view: TextView) {
        val matcher = Pattern.compile(markdownType.regex).matcher(spannable)
        val toBeRemoved = mutableListOf<Pair<Int, Int>>()

        while (matcher.find()) {
            val matchStart = matcher.start(1)
            val matchEnd = matcher.end(1)

            if (markdownType == MarkdownType.LINK) {
                val title = matcher.group(1)
                val url = matcher.group(2)
                // Without LinkMovementMethod the ClickableSpan never receives taps.
                view.movementMethod = LinkMovementMethod.getInstance()
                setLinkSpan(spannable, title, url, matchStart, matchEnd)
                // Removes '[', ']' and '(url)'. For "[hi](x)" the ranges are 0..1, 3..4 and 4..7,
                // which leaves "hi" with the link span on it.
                toBeRemoved.add(Pair(matcher.start(), matcher.start() + 1))
                toBeRemoved.add(Pair(matcher.end(1), matcher.end(1) + 1))
                toBeRemoved.add(Pair(matcher.start(2) - 1, matcher.end(2) + 1))
                continue
            }

            // Records the marker ranges on both sides of the match. For "**b**" at offset 0 these
            // are 0..2 and 3..5.
            toBeRemoved.add(Pair(matcher.start(), matcher.start() + markdownType.tagLength))
            toBeRemoved.add(Pair(matcher.end() - markdownType.tagLength, matcher.end()))

            when (markdownType) {
                MarkdownType.BOLD -> {
                    spannable.setSpan(
                        StyleSpan(Typeface.BOLD),
                        matchStart,
                        matchEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                MarkdownType.ITALIC -> {
                    spannable.setSpan(
                        StyleSpan(Typeface.ITALIC),
                        matchStart,
                        matchEnd,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                MarkdownType.STRIKETHROUGH -> spannable.setSpan(
                    StrikethroughSpan(),
                    matchStart,
                    matchEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                else -> null
            }
        }

        // Delete from the end so earlier offsets stay valid
        toBeRemoved.reversed().forEach {
            spannable.delete(it.first, it.second)
        }
    }

    fun parse(spannable: SpannableStringBuilder, view: TextView) {
        MarkdownType.values().forEach {
            applyMarkdownSpan(spannable, it, view)
        }
        removeEscapeCharacters(spannable)
    }

    internal fun removeEscapeCharacters(spannable: SpannableStringBuilder) {
        var i = 0
        while (i < spannable.length) {
            // A doubled backslash drops the first one and steps past the second, so the second
            // stays literal. A backslash before *, _ or ~ is dropped and the index is held, so the
            // marker itself is kept.
            if (spannable[i] == '\\') {
                if (i + 1 < spannable.length && spannable[i + 1] == '\\') {
                    spannable.delete(i, i + 1)
                } else if (i + 1 < spannable.length && spannable[i + 1].isMarkdownChar()) {
                    spannable.delete(i, i + 1)
                    i -= 1
                }
            }
            i++
        }
    }
}
