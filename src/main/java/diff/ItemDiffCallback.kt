/*
 * Guides DiffUtil list diffing for Item: id matches an entry across lists, and equals decides
 * whether it changed.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import app.browser.Item

object ItemDiffCallback : DiffUtil.ItemCallback<Item>() {
    override fun areItemsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Item, newItem: Item): Boolean {
        return oldItem == newItem
    }
}
