package view.util

import android.graphics.Paint
import android.widget.TextView

object TextViews {

    fun setTextRes(view: TextView, res: Int) {
        // Binds the Int overload of setText, so res must be a string resource id; an unchanged id
        // skips the call.
        ViewUtils.setTagIfChanged<TextView, Int>(view, res, setter = TextView::setText)
    }

    fun setTextString(view: TextView, value: String) {
        ViewUtils.setTagIfChanged<TextView, String>(view, value, setter = TextView::setText)
    }

    fun underline(view: TextView) {
        view.paintFlags = Paint.UNDERLINE_TEXT_FLAG
    }
}
