package com.quarato.feature.privacypolicy.impl.utils

import android.text.Spanned
import android.text.style.URLSpan
import spans.replaceSpans

/**
 * URLSpans keep their url, but clicks run networkRequest instead.
 */
fun Spanned.toCustomUrlSpan(networkRequest: () -> Unit): Spanned {
    return replaceSpans(URLSpan::class) { oldSpan ->
        CustomUrlSpan(networkRequest, oldSpan.url)
    }
}
