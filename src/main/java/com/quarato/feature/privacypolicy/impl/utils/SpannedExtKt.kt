/*
 * Maps URLSpans to CustomUrlSpans through SpanUtils.replaceSpans, keeping each span's URL but
 * sending every tap to the one shared callback.
 */
package com.quarato.feature.privacypolicy.impl.utils

import android.text.Spanned
import android.text.style.URLSpan
import app.text4.SpanUtils

fun Spanned.toCustomUrlSpan(networkRequest: () -> Unit): Spanned {
    return SpanUtils.replaceSpans(this, URLSpan::class) { oldSpan ->
        CustomUrlSpan(networkRequest, (oldSpan as URLSpan).url)
    }
}
