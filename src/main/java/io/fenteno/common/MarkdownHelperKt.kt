/*
 * Helpers for the Markdown parser: a test for characters that may be escaped, and a link span that
 * launches a navigate action when tapped.
 */
@file:JvmName("MarkdownHelperKt")

package io.fenteno.common

import android.graphics.Color
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View
import io.fenteno.ext.ActionType
import io.fenteno.views.presentation.models.Action
import kotlinx.coroutines.launch

internal fun Char.isMarkdownChar() = this == '*' || this == '_' || this == '~'

/**
 * Does nothing when the title or URL group is missing. Otherwise it puts a clickable span and an
 * underline on the same start..end range.
 */
internal fun setLinkSpan(spannable: Spannable, text: String?, url: String?, start: Int, end: Int) {
    if (text == null || url == null) return

    spannable.setSpan(
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // The navigate action is started from a coroutine launched in fentenoScope.
                fentenoScope.launch {
                    Action(ActionType.navigate, url = url).start()
                }
            }
            override fun updateDrawState(ds: TextPaint) {
                ds.linkColor = Color.parseColor("#00FFFFFF")
                ds.bgColor = Color.parseColor("#00FFFFFF")
            }
        },
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
    spannable.setSpan(
        UnderlineSpan(),
        start,
        end,
        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
    )
}
