package com.quarato.base.dynamiccontent.text.presentation.style

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View
import urlclick.UrlClickHandler

class NoStyleUrlSpan(url: String) : URLSpan(url) {

    override fun onClick(widget: View) {
        // A listener found for the widget handles the link; otherwise the default link handling
        // runs.
        val listener = UrlClickHandler.findListener(widget)
        if (listener != null) listener(url) else super.onClick(widget)
    }

    // Leaves the link text without any styling.
    override fun updateDrawState(ds: TextPaint) {}

    fun interface UrlClickListener {

        operator fun invoke(url: String)
    }
}
