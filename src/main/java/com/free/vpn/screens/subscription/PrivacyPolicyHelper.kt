/*
 * Builds the subscription offer text from an HTML string resource. Two placeholder link targets
 * become clickable spans that open the terms or privacy pages inside the app. buildOfferText
 * parses the HTML, then passes each URLSpan to replaceSpans. A span whose url equals LINK_TERMS or
 * LINK_PRIVACY is replaced by an InAppLinkSpan with the matching page address. Any other URLSpan
 * is returned unchanged.
 */
package com.free.vpn.screens.subscription

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.free.base.privacy_policy.PrivacyPolicyInAppActivity
import com.free.vpn.R
import spannable.replaceSpans

class PrivacyPolicyHelper(private val context: Context) {

    companion object {
        private const val ACTION_TERMS = "https://app.example/about/tos.html"
        private const val ACTION_POLICY = "https://app.example/about/privacy.html"
        /**
         * These keys must match the href values in the string resource exactly, for example an
         * anchor with href "terms_of_service".
         */
        private const val LINK_TERMS = "terms_of_service"
        private const val LINK_PRIVACY = "privacy_policy"
    }

    fun buildOfferText(): CharSequence {
        val text = context.resources.getString(R.string.iap_redesign_offer_text)
        // With null image getter and tag handler, images and unknown tags get no special handling.
        val html = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY, null, null)
        // Replaces the placeholder links with spans that open the pages in-app
        return html.replaceSpans(URLSpan::class) {
            when (it.url) {
                LINK_TERMS -> InAppLinkSpan(context, ACTION_TERMS)
                LINK_PRIVACY -> InAppLinkSpan(context, ACTION_POLICY)
                else -> it
            }
        }
    }

    /**
     * Keeps the context both to start the in-app page and to resolve the accent color.
     */
    class InAppLinkSpan(private val context: Context, private val url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            PrivacyPolicyInAppActivity.start(context, url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Calling super first applies the default link styling; the color and underline set
            // next override it.
            super.updateDrawState(ds)
            ds.apply {
                color = ContextCompat.getColor(context, R.color.base_accent_primary)
                isUnderlineText = false
            }
        }
    }
}
