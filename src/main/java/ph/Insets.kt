package ph

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Installs a window-insets listener that gets the view's padding and margins as they were when it
 * was installed, so each insets pass starts from the original values.
 */
fun View.setOnApplyInsets(block: (View, WindowInsetsCompat, Rect, Rect) -> WindowInsetsCompat) {
    val paddings = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    val margins = (layoutParams as? ViewGroup.MarginLayoutParams)
        ?.let { Rect(it.leftMargin, it.topMargin, it.rightMargin, it.bottomMargin) } ?: Rect()
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets, paddings, margins) }
    if (isAttachedToWindow) {
        ViewCompat.requestApplyInsets(this)
    } else {
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                ViewCompat.requestApplyInsets(v)
            }

            override fun onViewDetachedFromWindow(v: View) = Unit
        })
    }
}
