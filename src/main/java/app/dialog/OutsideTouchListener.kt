/*
 * Forwards touches on the dialog's root that fall outside the anchor child to Dialog.onTouchEvent
 * as outside touches, so the dialog's cancel-on-outside-touch setting can apply.
 */
package app.dialog

import android.app.Dialog
import android.graphics.RectF
import android.os.Build
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

class OutsideTouchListener(
    private val dialog: Dialog,
    private val anchor: View,
) : View.OnTouchListener {
    private val slop by lazy {
        ViewConfiguration.get(dialog.context).scaledWindowTouchSlop
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Anchor and event coordinates share the root's frame, since the anchor is the root's
        // child.
        val dialogRect = RectF(
            anchor.left.toFloat(),
            anchor.top.toFloat(),
            anchor.left.toFloat() + anchor.width,
            anchor.top.toFloat() + anchor.height
        )
        if (dialogRect.contains(event.x, event.y)) {
            // Tap happened within dialog bounds.
            return false
        } else {
            // Tap happened outside dialog's bounds.
            val temp = MotionEvent.obtain(event)
            if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_DOWN) {
                temp.action = MotionEvent.ACTION_OUTSIDE
            }
            // Below Android P the copy becomes a down event one pixel beyond the window touch slop
            // at the top-left, placing it outside the window bounds.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                temp.action = MotionEvent.ACTION_DOWN
                temp.setLocation(-slop.toFloat() - 1, -slop.toFloat() - 1)
            }
            v.performClick()
            return dialog.onTouchEvent(temp)
        }
    }

}
