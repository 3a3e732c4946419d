/*
 * Serves a bundled MRAID script in place of network requests for mraid.js inside a WebView. Every
 * intercepted request is checked by URL, and any other request is left to the default
 * WebViewClient behaviour.
 */
package com.chartboost.sdk.impl

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

internal abstract class MraidWebViewClient : WebViewClient() {
    fun interceptMraid(url: String): WebResourceResponse? {
        // The check is a substring match, so a URL such as a path ending in mraid.js?v=2 also gets
        // the bundled script. The script is re-read and encoded on each match.
        return if (url.contains(MRAID)) {
            WebResourceResponse(
                TYPE_JAVASCRIPT,
                "UTF-8",
                MraidScript.getScript().toByteArray().inputStream()
            )
        } else {
            null
        }
    }

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
        interceptMraid(request.url.toString()) ?: super.shouldInterceptRequest(view, request)

    companion object {
        private const val MRAID = "mraid.js"

        private const val TYPE_JAVASCRIPT = "text/javascript"
    }
}
