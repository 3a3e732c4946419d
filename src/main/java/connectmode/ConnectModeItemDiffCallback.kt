/*
 * Lets DiffUtil match rows by connect mode and redraw a row when either of its flags changes.
 */
package connectmode

import androidx.recyclerview.widget.DiffUtil

internal object ConnectModeItemDiffCallback : DiffUtil.ItemCallback<ConnectModeItem>() {
    override fun areItemsTheSame(oldItem: ConnectModeItem, newItem: ConnectModeItem): Boolean =
        oldItem.connectMode == newItem.connectMode

    override fun areContentsTheSame(oldItem: ConnectModeItem, newItem: ConnectModeItem): Boolean =
        oldItem == newItem
}
