/*
 * Clickable link span whose tap runs a supplied callback; the URL is kept but not opened on click.
 */
package com.quarato.feature.privacypolicy.impl.utils

import android.text.style.URLSpan
import android.view.View

internal class CustomUrlSpan(
    private val networkRequest: () -> Unit,
    url: String?,
) : URLSpan(url) {
    override fun onClick(widget: View) {
        networkRequest.invoke()
    }
}
