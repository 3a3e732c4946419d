/*
 * Tells DiffUtil that WindowState items are the same item when their ids match.
 */
package app.ui.diff

import androidx.recyclerview.widget.DiffUtil
import app.browser.WindowState

object ItemDiffCallback : DiffUtil.ItemCallback<WindowState>() {
    override fun areItemsTheSame(
        oldItem: WindowState,
        newItem: WindowState
    ): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(
        oldItem: WindowState,
        newItem: WindowState
    ): Boolean = if (oldItem is WindowState.HomeWindow && newItem is WindowState.HomeWindow) true else oldItem == newItem
}
