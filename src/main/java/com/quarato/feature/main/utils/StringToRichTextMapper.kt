/*
 * Turns an HTML-formatted string into styled text. HtmlFormatter parses it into a spannable, and
 * then every URLSpan is swapped for a span that draws without an underline. The url of each link
 * is read as a style name: COLORED uses the link colour resource, BOLD_WHITE uses the bold font in
 * white, and any other name only removes the underline. Because the class implements (String) ->
 * CharSequence, an instance can be passed wherever a plain mapping function is expected.
 */
package com.quarato.feature.main.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.URLSpan
import app.html.HtmlFormatter
import app.locale2.ColorResources
import app.locale2.FontResources
import app.text4.SpanUtils.replaceSpans
import ui.font.getFontCompat
import view.util.getColorCompat

class StringToRichTextMapper(private val context: Context): (String) -> CharSequence {

    override fun invoke(token: String): CharSequence = toRichText(token)

    fun toRichText(token: String): CharSequence {

        val htmlSpannable = HtmlFormatter.INSTANCE.convertHtml(token, 50, null)

        // The replacement spans carry an empty URL, so the original link url only decides the
        // style.
        return replaceSpans(htmlSpannable, URLSpan::class) { span ->
            (span as URLSpan).createSpan()
        }
    }

    // The link's URL names the span style; unknown names fall back to NONE.
    private fun URLSpan.createSpan() =
        when (SpanStyle.entries.firstOrNull { it.name == url } ?: SpanStyle.NONE) {
            SpanStyle.COLORED -> ColoredNoUnderlineURLSpan(color = context.getColorCompat(ColorResources.link))
            SpanStyle.BOLD_WHITE -> BoldWhiteNoUnderlineURLSpan(context = context)
            SpanStyle.NONE -> NoUnderlineURLSpan()
        }

    /**
     * Lookup compares names with ==, so a link url must match a constant exactly, including case.
     */
    private enum class SpanStyle {
        COLORED,
        BOLD_WHITE,
        NONE
    }

    private class NoUnderlineURLSpan : URLSpan("") {
        override fun updateDrawState(ds: TextPaint) {
            // Calls super first so the base link styling is applied before the underline is turned
            // off.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    private class ColoredNoUnderlineURLSpan(private val color: Int) : URLSpan("") {
        override fun updateDrawState(ds: TextPaint) {
            // Sets the colour after super, which replaces the default link colour.
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            ds.color = color
        }
    }

    private class BoldWhiteNoUnderlineURLSpan(private val context : Context) : URLSpan("") {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            // Builds the typeface from the bold font resource on every draw-state update.
            ds.typeface = Typeface.create(context.getFontCompat(FontResources.bold), Typeface.NORMAL)
            ds.color = Color.WHITE
        }
    }
}
