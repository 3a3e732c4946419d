/*
 * Shows a legal web page inside the app. Callers either start the activity with a URL, or test a
 * router link with isPolicyLink and then map it to a fixed URL with putPolicyUrl. Either way the
 * URL travels as the "URL" extra, which setupWebView reads to load the bound WebView.
 */
package com.free.base.privacy_policy

import com.free.base.databinding.ActivityPrivacyPolicyInAppBinding
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import com.quarato.base.uikit.activity.BaseBindingActivity
import app.router.PathEvent as Link
import app.router.RouteKt as LinkMatcher

class PrivacyPolicyInAppActivity : BaseBindingActivity<ActivityPrivacyPolicyInAppBinding>() {

    companion object {
        fun start(context: Context, url: String) {
            context.startActivity(
                Intent(context, PrivacyPolicyInAppActivity::class.java)
                    .putExtra("URL", url)
            )
        }

        // True when the link points at one of the in-app legal pages
        fun isPolicyLink(link: Link): Boolean {
            return listOf(
                "/privacy_policy",
                "/terms_of_service"
            ).any { path ->
                LinkMatcher.routeContains(link, path)
            }
        }

        /**
         * Throws for any link that isPolicyLink would reject, so check first. The privacy path is
         * tested first, so a link matching both paths gets the privacy URL.
         */
        fun putPolicyUrl(link: Link, intent: Intent): Intent {
            val url = when {
                LinkMatcher.routeContains(link, "/privacy_policy") -> "https://www.app-site.example/privacy-notice"
                LinkMatcher.routeContains(link, "/terms_of_service") -> "https://app-site.example/terms"
                else -> throw IllegalArgumentException("Unsupported link $link")
            }
            return intent.putExtra("URL", url)
        }
    }

    override fun getBindingInflater(): (LayoutInflater) -> ActivityPrivacyPolicyInAppBinding =
        ActivityPrivacyPolicyInAppBinding::inflate

    override fun setupViews() {
        setupWebView()
    }

    private fun setupWebView() {
        getBinding().webView.apply {
            settings.apply {
                allowContentAccess = false
                javaScriptEnabled = true
            }
            webViewClient = PrivacyWebViewClient()
            // With no "URL" extra, nothing is loaded and the WebView stays blank.
            intent.getStringExtra("URL")?.let { url ->
                loadUrl(url)
            }
        }
    }

    private inner class PrivacyWebViewClient : WebViewClient() {

        /**
         * Returning false lets the WebView handle every key event itself.
         */
        override fun shouldOverrideKeyEvent(
            view: WebView,
            event: KeyEvent
        ): Boolean = false
    }
}
