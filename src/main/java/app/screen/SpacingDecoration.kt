/*
 * Adds spacing only at the outer edges of a RecyclerView list: the first item gets left spacing,
 * the last gets right spacing, and all others get none.
 */
package app.screen

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    companion object {}
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        val itemCount = parent.adapter?.itemCount ?: 0
        val lastPosition = itemCount - 1
        // The when checks position 0 first, so with a single item it gets only left spacing.
        when (itemPosition) {
            0 -> outRect.set(spacing, 0, 0, 0)
            lastPosition -> outRect.set(0, 0, spacing, 0)
            else -> outRect.set(0, 0, 0, 0)
        }
    }
}
