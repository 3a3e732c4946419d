/*
 * Lists apps with an icon, a label and a tunnel switch per row, and reports switch changes to a
 * listener. submitList replaces the adapter's own copy of the list and notifies the RecyclerView,
 * either through a DiffUtil result keyed by package name or with a full refresh.
 */
package com.free.base.appmanager

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.info.AppInfo
import com.free.base.databinding.AppItemBinding

class AppsAdapter(
    private val listener: AppsAdapter.AppViewHolder.TunnelToggleListener,
    private val iconProvider: (AppInfo) -> Drawable
) : RecyclerView.Adapter<AppsAdapter.AppViewHolder>() {

    private val items: MutableList<AppInfo> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder =
        AppViewHolder(
            AppItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            listener,
            iconProvider
        )

    override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
        holder.bind(items[position])
    }

    /**
     * The diff is calculated before items is cleared, because DiffCallback reads this same live
     * list; clearing first would diff against an empty list. When every app shares one tunneled
     * state, or the list is empty, all rows are rebound instead.
     */
    fun submitList(list: List<AppInfo>) {
        // A diff is only computed when the list mixes tunneled and non-tunneled apps
        if (list.any { !it.isTunneled } && list.any { it.isTunneled }) {
            val result = DiffUtil.calculateDiff(DiffCallback(items, list))
            items.run {
                clear()
                addAll(list)
            }
            result.dispatchUpdatesTo(this)
        } else {
            items.run {
                clear()
                addAll(list)
            }
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = items.size

    class AppViewHolder(
        private val binding: AppItemBinding,
        private val listener: TunnelToggleListener,
        private val iconProvider: (AppInfo) -> Drawable
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: AppInfo) {
            binding.icon.setImageDrawable(iconProvider(item))
            binding.label.text = item.name
            // Removing the old listener before setting isChecked keeps a recycled row from
            // reporting a toggle for the previously bound item.
            binding.toggle.setOnCheckedChangeListener(null)
            binding.toggle.isChecked = item.isTunneled
            // The lambda captures this row's item, so a tap reports the app currently bound.
            binding.toggle.setOnCheckedChangeListener { _, isChecked ->
                listener.onTunnelingToggled(
                    isChecked,
                    item
                )
            }
        }

        interface TunnelToggleListener {
            fun onTunnelingToggled(isTunneled: Boolean, appInfo: AppInfo)
        }
    }

    class DiffCallback(
        private val oldList: List<AppInfo>,
        private val newList: List<AppInfo>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList.size

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Rows are identified by package name alone.
            return oldList[oldItemPosition].packageName == newList[newItemPosition].packageName
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Uses AppInfo.equals; a row with the same package but an unequal item is rebound in
            // place.
            return oldList[oldItemPosition] == newList[newItemPosition]
        }
    }
}
