/*
 * Extension helpers for views: removing ViewPager2 item animations, capturing a reduced bitmap,
 * running an action once focus arrives, aligning a scrolled item with a snap helper, and writing
 * locale-aware numbers or changed text.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.createBitmap
import androidx.core.graphics.scale
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import androidx.viewpager2.widget.ViewPager2
import localization.LocaleProvider
import java.text.NumberFormat

internal fun ViewPager2.removeItemAnimator() {
    // If the first child is not a RecyclerView, nothing changes.
    val recyclerView = getChildAt(0) as? RecyclerView ?: return
    recyclerView.itemAnimator = null
}

fun captureThumbnail(view: View): Bitmap {
    val width = view.measuredWidth
    val height = view.measuredHeight
    // Uses the measured size, so the view must already be measured; a 400x200 view gives a 100x50
    // bitmap after scaling.
    val bitmap = createBitmap(width, height)
    view.draw(Canvas(bitmap))
    return bitmap.scale(width / 4, height / 4)
}

internal fun View.requestFocusThen(function: (View) -> Unit) {
    requestFocus()
    if (hasWindowFocus()) {
        function(this)
    } else {
        // The existing listener is still called, then restored once focus arrives, so the action
        // runs a single time.
        val prevFocusListener = onFocusChangeListener
        onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            prevFocusListener?.onFocusChange(v, hasFocus)
            if (hasFocus) {
                onFocusChangeListener = prevFocusListener
                function(this)
            }
        }
    }
}

fun RecyclerView.scrollToPositionAligned(position: Int, offsetCalculator: SnapHelper) {
    scrollToPosition(position)
    // Posting defers the work until the scroll has been laid out, so the target view can be found;
    // if it isn't found, nothing happens.
    post {
        // Use the calculator to get the required offset and apply it.
        layoutManager?.findViewByPosition(position)?.let { targetView ->
            offsetCalculator.calculateDistanceToFinalSnap(layoutManager!!, targetView)?.let { offsets ->
                if (offsets[0] != 0 || offsets[1] != 0) {
                    scrollBy(offsets[0], offsets[1])
                }
            }
        }
    }
}

internal fun TextView.setLocalizedNumber(number: Int) {
    text = NumberFormat.getIntegerInstance(LocaleProvider.instance.resolve(context)).format(number)
}

fun EditText.setTextIfChanged(newText: String) {
    // A focused field is never overwritten, so text the user is editing stays.
    if (text.toString() != newText && !hasFocus())
        setText(newText)
}
