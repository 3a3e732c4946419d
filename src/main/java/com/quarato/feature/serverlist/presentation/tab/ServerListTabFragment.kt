/*
 * The tab learns which tier it shows from its arguments, so it has to be made through newInstance.
 * The shared list view model's state fills the rows, with the tab's fastest location at the top.
 * The per-fragment ReaderViewModel is told the tier and gets each tapped server. Its navigation
 * commands go to the hosting activity's router.
 */
package com.quarato.feature.serverlist.presentation.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.connect3.Server
import app.res2.R
import app.adapter.ReaderViewModel
import app.connect3.ServerTier
import app.router.RequestHolder
import com.quarato.feature.serverlist.presentation.ServerListActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import model.ServerListState
import model.ServerTabType
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import viewmodel.ServerListViewModel
import kotlin.time.Duration

/**
 * One tab of the server location screen: the fastest location of the tab first, then its locations with their
 * ping; tapping one picks it through the tab's own state machine ([ReaderViewModel]: the paywall for a VIP location
 * when the user is not a VIP, else the pick stored and the screen closed with SERVER_PICKED). The rows come from the
 * screen's view model.
 */
class ServerListTabFragment : Fragment() {

    /**
     * Scoped to the activity, so this state is shared by the activity and every tab; render picks
     * this tab's part by type.
     */
    private val viewModel: ServerListViewModel by activityViewModel()

    /**
     * Scoped to this fragment, so each tab has its own instance.
     */
    private val tab: ReaderViewModel by viewModel()

    /**
     * Read from the arguments on each access. It throws when the argument is absent, and valueOf
     * throws IllegalArgumentException for a name that is not a ServerTabType constant.
     */
    private val type: ServerTabType get() = ServerTabType.valueOf(requireArguments().getString(KEY_TYPE)!!)

    /**
     * Kept on the fragment, so the same adapter and its last rows are reattached when the view is
     * created again.
     */
    private val rows = RowAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.s_server_list_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.s_server_rows)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = rows
        // Observed with the view's lifecycle, so rendering stops when the view is destroyed and
        // starts again with a new view.
        viewModel.feature.getState().asLiveData().observe(viewLifecycleOwner) { state ->
            render(view, state as ServerListState)
        }
        // ServerTier.valueOf uses the tab type's name, so each ServerTabType used here needs a
        // ServerTier constant of the same name.
        tab.selectItem(ServerTier.valueOf(type.name))
        // The host has to be ServerListActivity, or the cast inside throws ClassCastException when
        // a command arrives.
        tab.getState().observe(viewLifecycleOwner) { state ->
            state.navigateEvent.consume(Unit) { command -> (requireActivity() as ServerListActivity).router.navigate(command as RequestHolder) }
        }
    }

    private fun render(view: View, state: ServerListState) {
        val servers = state.servers[type].orEmpty()
        val fastest = state.fastest[type]
        // The fastest row comes first when the state has one for this tab, then the tab's servers
        // in their given order. For example, a fastest server and three servers give four rows.
        rows.submit(listOfNotNull(fastest?.let { Row(it, true) }) + servers.map { Row(it, false) }, state.pings)
        // The empty text depends only on the tab's server list and loading flag, so it can show
        // alongside a fastest row.
        view.findViewById<View>(R.id.s_server_list_empty).visibility =
            if (servers.isEmpty() && !state.isLoading) View.VISIBLE else View.GONE
    }

    private class Row(val server: Server, val fastest: Boolean)

    private inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var items: List<Row> = emptyList()
        private var pings: Map<String, Duration> = emptyMap()

        fun submit(items: List<Row>, pings: Map<String, Duration>) {
            this.items = items
            this.pings = pings
            // Each state change rebinds every row, so ping updates reach all visible rows.
            notifyDataSetChanged()
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.s_server_row, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val row = items[position]
            // The text is the country name, a middle dot, then the alias. The fastest row puts the
            // fastest-location label and ": " in front.
            val name = "${row.server.countryName} · ${row.server.aliasName}"
            holder.itemView.findViewById<TextView>(R.id.s_server_name).text =
                if (row.fastest) getString(R.string.s_fastest_location) + ": " + name else name
            // The measured ping, else the one the list gave; none while neither is known.
            val ping = pings[row.server.host]?.takeIf { it.isFinite() } ?: row.server.pingTime.takeIf { it.isFinite() }
            // For example, a measured 42 ms for the row's host fills s_ping_ms with 42. An
            // infinite measurement falls back to the server's own pingTime.
            holder.itemView.findViewById<TextView>(R.id.s_server_ping).text =
                if (ping != null) getString(R.string.s_ping_ms, ping.inWholeMilliseconds) else getString(R.string.s_no_ping)
            // The listener is set on each bind, so a recycled row always picks the server it
            // currently shows.
            holder.itemView.setOnClickListener {
                viewModel.trackEvent("user_pick_server_at_server_list")
                tab.updateSettings(row.server, false)
            }
        }
    }

    companion object {
        private const val KEY_TYPE = "server_tab_type"
        private const val KEY_TITLE = "server_tab_title"

        /**
         * Saves the tab type by name, which the type getter reads back.
         */
        fun newInstance(type: ServerTabType, title: String) = ServerListTabFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_TYPE, type.name)
                putString(KEY_TITLE, title)
            }
        }
    }
}
