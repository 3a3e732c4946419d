package com.quarato.base.dynamiccontent.text.presentation.style

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import urlclick.UrlClickHandler

class NoStyleUrlSpan(url: String) : URLSpan(url) {

    override fun onClick(widget: View) {
        // The default link handling still runs; a listener found for the widget is notified as
        // well.
        super.onClick(widget)
        UrlClickHandler.findListener(widget)?.invoke(url)
    }

    // Leaves the link text without any styling.
    override fun updateDrawState(ds: TextPaint) {}

    fun interface UrlClickListener {

        operator fun invoke(url: String)
    }
}
