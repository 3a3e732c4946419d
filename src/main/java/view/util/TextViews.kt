package view.util

import android.graphics.Paint
import android.widget.TextView

object TextViews {

    fun setTextRes(view: TextView, res: Int) {
        // res must be a string resource id; an unchanged id skips the call.
        view.setTextRes(res)
    }

    fun setTextString(view: TextView, value: String) {
        view.setTextString(value)
    }

    fun underline(view: TextView) {
        view.paintFlags = view.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}

/** The call form the screens use for [TextViews.underline]. */
fun TextView.underline() = TextViews.underline(this)
