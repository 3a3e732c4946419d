/*
 * Turns HTML help text into styled text. HtmlFormatter parses the markup and loads inline images
 * through DrawableImageGetter, then every URLSpan in the result is swapped for a span chosen by
 * createSpan. Link targets in the markup are matched to HelpLink names and image sources to
 * ImageHint names. Clicks on the spans built for known HelpLink values go to the LocaleSettings
 * listener instead of opening a link.
 */
package com.quarato.feature.help.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import app.html.HtmlFormatter
import app.locale.LocaleSettings
import app.locale.getDrawableOrThrow
import app.locale2.FallbackDrawableId
import app.text4.SpanUtils
import res.DrawableIds
import support.diagnostics.HelpLink
import support.diagnostics.ImageHint

class StringToRichTextMapper(
    private val context: Context,
    private val listener: LocaleSettings
) : (String) -> CharSequence {

    /**
     * Lets the mapper be passed wherever a (String) -> CharSequence function is expected.
     */
    override fun invoke(input: String): CharSequence = toRichText(input)

    fun toRichText(input: String): CharSequence {
        return SpanUtils.replaceSpans(HtmlFormatter.INSTANCE.convertHtml(input, 50, DrawableImageGetter(context)), URLSpan::class) {
                createSpan(it as URLSpan)
            }
    }

    private fun createSpan(span: URLSpan): URLSpan {
        // The match is by exact enum name, so an href of "SUBSCRIPTION" yields
        // ActionUnderLineSpan. Any unmatched href falls to NONE and ends as a non-underlined span
        // with an empty url.
        val action =
            HelpLink.entries.find { action -> action.name == span.url }
                ?: HelpLink.NONE
        return when (action) {
            // Only the URL text is kept; a click passes it to the listener's setLanguage rather
            // than opening it.
            HelpLink.HELP_DESK -> UnderlineURLSpan("https://helpdesk.example/", listener)
            HelpLink.SPEED_TEST -> UnderlineURLSpan("https://www.speedtest.net/", listener)

            HelpLink.GOOGLE_PLAY_VPN_APP -> UnderlineURLSpan(
                "https://play.google.com/store/apps/details?id=com.example.app",
                listener
            )

            HelpLink.CHANGE_PROTOCOLS,
            HelpLink.CHOOSE_A_PROTOCOL,
            HelpLink.SUBSCRIPTION,
            HelpLink.FAQS_CONNECTION_ISSUES,
            HelpLink.SUPPORT_TEAM,
            HelpLink.TERMS_OF_SERVICES,
            HelpLink.PRIVACY_NOTICE -> ActionUnderLineSpan(action, listener)

            else -> NoUnderlineURLSpan("")
        }
    }

    private class NoUnderlineURLSpan(url: String) : URLSpan(url) {

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Set after super, which underlines link text, so the underline is removed.
            ds.isUnderlineText = false
        }
    }

    private class UnderlineURLSpan(url: String, private val actionListener: LocaleSettings) : URLSpan(url) {

        override fun onClick(widget: View) {
            actionListener.setLanguage(url)
        }
    }

    private class ActionUnderLineSpan(
        private val action: HelpLink,
        private val actionListener: LocaleSettings
    ) : URLSpan("") {

        override fun onClick(widget: View) {
            actionListener.setConfiguration(action)
        }
    }

    private class DrawableImageGetter(private val context: Context) : Html.ImageGetter {

        override fun getDrawable(source: String?): Drawable {
            // A null or unknown source maps to NONE and loads the fallback drawable.
            val hint = ImageHint.entries.find { it.name == source } ?: ImageHint.NONE
            val drawable = when (hint) {
                ImageHint.IMG_SELECT_SERVER -> context.getDrawableOrThrow(DrawableIds.imgSelectServer)
                ImageHint.IMG_FASTEST_LOCATION -> context.getDrawableOrThrow(DrawableIds.imgFastestLocation)
                ImageHint.IMG_CHANGE_SERVER -> context.getDrawableOrThrow(DrawableIds.imgChangeServer)
                ImageHint.IMG_SELECT_PROTOCOL -> context.getDrawableOrThrow(DrawableIds.imgSelectProtocol)
                else -> context.getDrawableOrThrow(FallbackDrawableId.DEFAULT)
            }
            // Bounds are needed for the drawable to take up space in the text. Half the intrinsic
            // size is used, so a 75×40 image becomes 37×20 after toInt truncation.
            drawable.setBounds(
                0,
                0,
                (drawable.intrinsicWidth * 0.5).toInt(),
                (drawable.intrinsicHeight * 0.5).toInt()
            )
            return drawable
        }
    }

}
