package viewutils

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

/** Dims the view while it is pressed; the touch still reaches its click listener. */
@SuppressLint("ClickableViewAccessibility")
fun View.applyPressEffect() {
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = 0.7f
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        false
    }
}

/** Sets the view's margins, in dp. */
fun View.setMargins(start: Int, top: Int, end: Int, bottom: Int) {
    val density = resources.displayMetrics.density
    val params = layoutParams as ViewGroup.MarginLayoutParams
    params.setMargins((start * density).toInt(), (top * density).toInt(), (end * density).toInt(), (bottom * density).toInt())
    layoutParams = params
}
