package connect

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.model2.ConnectMode
import com.free.vpn.R
import entities.ConnectViewState

/** A connect mode in the connect screen's list, and whether it is the chosen one. */
data class ConnectModeItem(val mode: ConnectMode, val isSelected: Boolean)

/** The connect modes (Auto, IKEv2, OpenVPN TCP/UDP, Super, V2Ray); a tap hands the item to [onClick]. */
class ConnectModeAdapter(
    private val onClick: (ConnectModeItem) -> Unit,
) : ListAdapter<ConnectModeItem, ConnectModeAdapter.Holder>(Diff) {

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_connect_mode, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position)
        holder.title.text = item.mode.title
        holder.title.isSelected = item.isSelected
        holder.title.setOnClickListener { onClick(item) }
    }

    private object Diff : DiffUtil.ItemCallback<ConnectModeItem>() {
        override fun areItemsTheSame(oldItem: ConnectModeItem, newItem: ConnectModeItem) = oldItem.mode.key == newItem.mode.key
        override fun areContentsTheSame(oldItem: ConnectModeItem, newItem: ConnectModeItem) = oldItem == newItem
    }
}

/** The modes are laid out in one row of up to three columns; none while there are no modes. */
val ConnectViewState.columnCount: Int
    get() = connectModes.size.coerceAtMost(3)
