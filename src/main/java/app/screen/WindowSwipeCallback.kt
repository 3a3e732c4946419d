/*
 * Turns an up or down swipe on a window item into a callback with that item's window id.
 */
package app.screen

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemAdapter

/**
 * Drag is disabled because the drag directions are 0.
 */
class WindowSwipeCallback(private val onSwipedCallback: (Long) -> Unit) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.UP or ItemTouchHelper.DOWN) {

    companion object;

    override fun onMove(
        view: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        (viewHolder as? ItemAdapter.ItemViewHolder)?.let {
            onSwipedCallback(it.windowId)
        }
    }
}
