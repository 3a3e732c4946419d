/*
 * Detects the soft keyboard on each global layout pass by comparing the root view's height with
 * the visible window frame, and tells the listener only when the result flips.
 */
package ui.keyboard

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver

class KeyboardVisibilityDetector(
  private val view: View,
  private val listener: KeyboardVisibilityListener,
) : ViewTreeObserver.OnGlobalLayoutListener {

  private val visibleFrame = Rect()
  /**
   * Starts false, so a first layout with the keyboard hidden sends no notification.
   */
  private var keyboardVisible = false
  private val thresholdDp = 148

  override fun onGlobalLayout() {
    // The threshold is converted on every pass so it follows the current density; at density 2.0,
    // 148dp becomes 296px.
    val thresholdPx = TypedValue.applyDimension(
      TypedValue.COMPLEX_UNIT_DIP,
      thresholdDp.toFloat(),
      view.resources.displayMetrics,
    ).toInt()

    view.getWindowVisibleDisplayFrame(visibleFrame)
    val heightDiff = view.rootView.height - (visibleFrame.bottom - visibleFrame.top)
    // For example, a root height of 2000 with a visible frame of 1400 gives 600, which is at least
    // 296, so the keyboard counts as visible.
    val isVisible = heightDiff >= thresholdPx
    if (isVisible != keyboardVisible) {
      keyboardVisible = isVisible
      listener.onVisibilityChanged(isVisible)
    }
  }
}
