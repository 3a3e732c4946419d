package view.util

import android.graphics.Rect
import android.view.View
import androidx.core.view.WindowInsetsCompat

/** Told of each window-insets pass with the view's padding and margins as they were at the start. */
fun interface InsetsListener {
    fun onApplyInsets(view: View, insets: WindowInsetsCompat, padding: Rect, margins: Rect): WindowInsetsCompat
}
