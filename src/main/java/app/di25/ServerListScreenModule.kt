/*
 * Wires the server location screen into Koin. A route opens ServerListActivity and writes the pick
 * state's name into the result intent under "server_pick_state", and a ScreenSpec reads that key
 * back for the screen that opened the list. The three actions each map every emission of the
 * stored ServersState from ServersDataStore to one list. The free list, the VIP list and a history
 * are built from a private SharedPreferences file that the history action, PickHistory and
 * ServerListViewModel all resolve through the same named qualifier.
 */
package app.di25

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import app.geo2.PingClient
import app.ui.serverlist.ServerListScreen
import com.quarato.feature.serverlist.presentation.ServerListActivity
import di3.BackNavigationModuleFactory
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.TypeQualifier
import org.koin.dsl.bind
import org.koin.dsl.module
import results.ResultParser
import app.router.ScreenSpec as ScreenResultHandler
import routes.activityScreenForResult
import viewmodel.ServerListViewModel
import android.content.SharedPreferences
import app.adapter.ReaderViewModel
import app.command6.CommandDispatcher
import app.command6.GetServerListCmd
import app.command6.KeyValueCmd
import app.command6.MonitorConnectionStateCmd
import app.command6.MonitorCurrentServerCmd
import app.command6.MonitorFreeServerListCmd
import app.command6.MonitorHistoryServerListCmd
import app.command6.MonitorIsUpdatingCmd
import app.command6.MonitorVipServerListCmd
import app.command6.ScreenModel
import app.command6.StateUpdateCmd
import app.command6.SubscriptionHelperCmd
import app.command6.UpdateHistoryAsPerNewServerListCmd
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connection.ActionReducer
import app.connection4.ConnectionStatusStore
import app.connection4.ServerList
import app.handler.ProfileStore
import app.flow4.Fetcher
import app.handler.ContextHolder
import app.handler.Processor
import app.serverlist.ResetAction
import app.serverlist.StartAction
import app.serverlist.StopAction
import kotlinx.coroutines.flow.map
import logging.ConnectionStoreFactory
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import viewmodel.PickHistory
import connect.di.currentServer

/** The server location screen: its route and its view model (on the servers' store of [serversStoreModule]). */
val serverListScreenModule = module {
    // The server list screen opens ServerListActivity; the pick it goes back with becomes the
    // result that the activity finishes with.
    BackNavigationModuleFactory.registerSingleton(this, ServerListScreen::class) {
        // The result code is always RESULT_OK here, and the enum's name is the extra, so a pick of
        // SERVER_PICKED is stored as the string "SERVER_PICKED" under "server_pick_state".
        activityScreenForResult(ServerListActivity::class) { state: ServerListScreen.ServerPickState ->
            ActivityResult(Activity.RESULT_OK, Intent().putExtra("server_pick_state", state.name))
        }
    }

    // Reads the pick back for the screen that opened the list (the route above writes it).
    single(TypeQualifier(ServerListScreen::class)) {
        // The extra is used only when the result code is RESULT_OK; a cancelled result or a
        // missing extra gives SERVER_NOT_PICKED. The key must match the route's, and valueOf
        // throws IllegalArgumentException for a name that is no constant.
        ScreenResultHandler(
            ServerListScreen::class,
            { _: String -> true },
            ResultParser { result: ActivityResult ->
                result.data?.getStringExtra("server_pick_state")
                    ?.takeIf { result.resultCode == Activity.RESULT_OK }
                    ?.let { ServerListScreen.ServerPickState.valueOf(it) }
                    ?: ServerListScreen.ServerPickState.SERVER_NOT_PICKED
            }
        )
    } bind ScreenResultHandler::class

    // The tab's own state machine (app.adapter.ReaderViewModel, one per tab: the tab's lists, the connection's
    // state, the update flag, the VIP status, and the pick's rules: the paywall for a VIP location when not a VIP,
    // else the pick stored and the screen closed with SERVER_PICKED), its commands run by CommandDispatcher.
    single<SharedPreferences>(named(ServerListViewModel.PREFS_NAME)) {
        // A single, so every consumer that asks with this qualifier shares one SharedPreferences
        // instance.
        androidContext().getSharedPreferences(ServerListViewModel.PREFS_NAME, Context.MODE_PRIVATE)
    }
    // The Fetcher is resolved once when the action is built; each collection of the flow then
    // emits the stored state's servers list on every change.
    factory<StartAction> { val store = get<Fetcher>(); StartAction { store.fetch<ServersState>(ServersDataStore.instance).map { it.serversData.data.servers } } }
    // Same as above, but emits the stored state's vipServers list.
    factory<ResetAction> { val store = get<Fetcher>(); ResetAction { store.fetch<ServersState>(ServersDataStore.instance).map { it.serversData.data.vipServers } } }
    factory<StopAction> {
        val store = get<Fetcher>()
        // The same named preferences that PickHistory writes, so the history reflects its stored
        // picks.
        val history = get<SharedPreferences>(named(ServerListViewModel.PREFS_NAME))
        StopAction {
            // Each emission rebuilds the history over the free list followed by the VIP list, so a
            // stored pick can resolve to a server from either list.
            store.fetch<ServersState>(ServersDataStore.instance)
                .map { ServerListViewModel.historyOf(history, it.serversData.data.servers + it.serversData.data.vipServers) }
        }
    }
    // A factory bound to four types: each get of any of them builds a new ConnectionStatusStore,
    // so they share no instance.
    factory { ConnectionStatusStore(get(), get()) } binds arrayOf(ContextHolder::class, Processor::class, ProfileStore::class, ServerList::class)
    // Reads and writes the same preferences file as the history action above, plus the server
    // resolved under the currentServer qualifier.
    factory<ActionReducer> { PickHistory(get(named(ServerListViewModel.PREFS_NAME)), get(currentServer)) }
    factory {
        // A factory, so each resolution builds a fresh set of handlers; ScreenModel's store is
        // created under the "ServerList" name.
        CommandDispatcher(
            StateUpdateCmd.StateUpdateCmdHandler(get(), get(), get(), get()),
            GetServerListCmd.GetServerListCmdHandler(get()),
            MonitorConnectionStateCmd.MonitorConnectionStateCmdHandler(get()),
            MonitorCurrentServerCmd.CurrentServerFactory(get()),
            MonitorFreeServerListCmd.FreeServerListFactory(get()),
            MonitorHistoryServerListCmd.HistoryServerListFactory(get()),
            MonitorIsUpdatingCmd.UpdatingFactory(get()),
            MonitorVipServerListCmd.MonitorVipServerListHandler(get()),
            UpdateHistoryAsPerNewServerListCmd.UpdateHistoryHandler(get(), get(), get()),
            SubscriptionHelperCmd.SubscriptionHelperHandler(get(), get()),
            ScreenModel.ScreenModelFactory(ConnectionStoreFactory.create("ServerList", get())),
            KeyValueCmd.Builder(get()),
        )
    }
    viewModel { ReaderViewModel(get()) }

    // A new PingClient is built for each view model instance rather than taken from the container.
    viewModel {
        ServerListViewModel(
            get(),
            get(),
            PingClient(),
            get(named(ServerListViewModel.PREFS_NAME)),
            get(),
            get(),
        )
    }
}
