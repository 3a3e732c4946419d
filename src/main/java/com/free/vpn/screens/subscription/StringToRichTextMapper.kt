/*
 * Turns an HTML string into styled text with rewritten links. HtmlCompat parses it in legacy mode,
 * then each URLSpan is passed to RichTextSource.replaceSpans with mapSpan giving the replacement.
 * The two legal-page keys become spans that open the page in the app, and every other link keeps
 * its URL but loses its underline.
 */
package com.free.vpn.screens.subscription

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import androidx.core.text.HtmlCompat
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import app.text4.SpanUtils as RichTextSource

object StringToRichTextMapper : (String) -> CharSequence {

    override fun invoke(obj: String): CharSequence {
        val source = HtmlCompat.fromHtml(obj, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
        return RichTextSource.replaceSpans(source, URLSpan::class) { mapSpan(it as URLSpan) }
    }

    private fun mapSpan(span: URLSpan): URLSpan {
        // Matches the raw href exactly and case-sensitively, so <a href="privacy_policy"> maps to
        // the privacy notice while "Privacy_Policy" falls to the else branch.
        return when (span.url) {
            "terms_of_service" -> PrivacyPolicyUrlSpan(
                url = "https://legal.app.example/terms-of-service",
            )

            "privacy_policy" -> PrivacyPolicyUrlSpan(
                url = "https://legal.app.example/privacy-notice",
            )

            else -> NoUnderlineURLSpan(span.url)
        }
    }

    class NoUnderlineURLSpan(url: String) : URLSpan(url) {

        /**
         * Keeps the link colour set by the superclass and only turns off the underline.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    // Opens the legal page inside the app instead of an external browser.
    class PrivacyPolicyUrlSpan(url: String) : URLSpan(url) {

        override fun onClick(widget: View) {
            PrivacyPolicyInAppActivity.start(widget.context, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
