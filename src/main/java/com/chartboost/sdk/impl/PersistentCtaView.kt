/*
 * Shows a call-to-action as a WebView filling a ConstraintLayout-based view. The init block builds
 * the WebView, sets its click handling and accessibility text, adds it, and pins it to the parent
 * with constraints. Content arrives later through loadMarkup or setContentUrl. Both the click
 * listener and the WebView's client route user interaction to the optional onClick callback.
 */
package com.chartboost.sdk.impl

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.chartboost.sdk.R

class PersistentCtaView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    private val contentDescription: String = context.getString(
        R.string.persistent_cta_description,
        "Advertisement"
    ),
    onClick: (() -> Unit)? = null
) : BaseCtaView(context, attrs, defStyleAttr, onClick) {
    val webView: WebView

    init {
        webView = WebView(context).apply {
            id = View.generateViewId()
            // The 320 by 60 sizes are in dp and converted to pixels by dpToPx before they become
            // layout params.
            layoutParams = ConstraintLayout.LayoutParams(dpToPx(AD_WIDTH), dpToPx(AD_HEIGHT))
            settings.javaScriptEnabled = true
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            // Link navigation inside the content goes through CtaWebViewClient, so tapping a link
            // fires onClick instead of navigating.
            webViewClient = CtaWebViewClient(onClick)
            isFocusable = true
            isClickable = true
            setOnClickListener { onClick?.invoke() }
        }

        contentDescription.apply {
            this@PersistentCtaView.setContentDescription(this)
        }

        addView(webView)

        // The set is cloned after addView so it contains the WebView. Connecting all four edges to
        // the parent centers the fixed-size WebView.
        ConstraintSet().apply {
            clone(this@PersistentCtaView)
            connect(webView.id, ConstraintSet.LEFT, ConstraintSet.PARENT_ID, ConstraintSet.LEFT)
            connect(webView.id, ConstraintSet.RIGHT, ConstraintSet.PARENT_ID, ConstraintSet.RIGHT)
            connect(webView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
            connect(webView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
            applyTo(this@PersistentCtaView)
        }
    }

    override fun loadMarkup(markup: Markup) {
        // When markup.html is null, nothing is loaded and the WebView keeps its current content.
        markup.html?.let {
            webView.loadDataWithBaseURL(null, it, "text/html", "UTF-8", null)
        }
    }

    fun setContentUrl(contentUrl: String?) = webView.loadUrl(contentUrl)

    private class CtaWebViewClient(private val onClick: (() -> Unit)?) : WebViewClient() {
        // Returning true cancels every URL load the WebView would start from the page, and the
        // click callback runs in its place.
        override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
            onClick?.invoke()
            return true
        }
    }

    companion object {
        private const val AD_WIDTH = 320
        private const val AD_HEIGHT = 60
    }
}
