/*
 * Shows the browser home window's sites as centred text views, each with its icon above its name.
 * ListAdapter diffs every submitted list with ItemDiffCallback, and each holder forwards taps on
 * its view to onClick.
 */
package diff

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.browser.Item

/** The browser home window's sites: each one its icon over its name; a tap opens it. */
class TabsAdapter(private val onClick: (Item) -> Unit) : ListAdapter<Item, TabsAdapter.SiteHolder>(ItemDiffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SiteHolder =
        SiteHolder(TextView(parent.context).apply {
            gravity = Gravity.CENTER_HORIZONTAL
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        })

    override fun onBindViewHolder(holder: SiteHolder, position: Int) = holder.bind(getItem(position))

    inner class SiteHolder(private val view: TextView) : RecyclerView.ViewHolder(view) {
        fun bind(item: Item) {
            view.text = item.name
            // Only the top slot gets a drawable; item.icon is used as a drawable resource id, and
            // an id of 0 leaves that slot empty.
            view.setCompoundDrawablesWithIntrinsicBounds(0, item.icon, 0, 0)
            // The listener is replaced on each bind, so a recycled view reports the item it
            // currently shows.
            view.setOnClickListener { onClick(item) }
        }
    }
}
