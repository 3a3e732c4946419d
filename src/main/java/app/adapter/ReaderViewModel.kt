/*
 * Exposes a server-list screen state to the UI and turns UI actions into messages. It starts from
 * an empty list with tier NONE and no update running. Commands go through the given dispatcher,
 * and each one yields a flow of messages. Every public action wraps its argument in a message and
 * dispatches it. Every getter turns `currentState()` into LiveData, and most of them first map
 * each state to a single field through a small Flow wrapper.
 */
package app.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import viewmodel.BaseViewModel
import app.command6.CommandDispatcher
import app.command6.ScreenCommand
import app.command6.SubscriptionHelperCmd
import app.events5.Msg
import app.connect3.Server
import app.connect3.ServerListTabViewState
import app.connect3.ServerTier
import app.events5.currentState
import app.events5.dispatch
import app.events5.fromMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.distinctUntilChangedBy
import app.vpn.messages.ConnectionStatusHandler
import app.vpn.messages.IapEntryHandler
import app.vpn.messages.RefreshServerListHandler
import app.vpn.messages.ServerListFetchHandler
import app.vpn.messages.ServerSelectedTabHandler

/**
 * The command router casts each command to ScreenCommand and the dispatcher's result to Flow<Msg>,
 * so a command of any other type fails with ClassCastException.
 */
class ReaderViewModel(dispatcher: CommandDispatcher) : BaseViewModel<ServerListTabViewState>(
    ServerListTabViewState(
            serverList = emptyList(),
            selectedTab = ServerTier.NONE,
            isUpdating = false,
        ),
        commandRouter = { dispatcher(it as ScreenCommand) as Flow<Msg> }
    ) {

        init {
            // Runs once at construction, so the subscription command is dispatched before any UI
            // action or getter is called.
            dispatch(SubscriptionHelperCmd.fromMsg())
        }

        fun setEnabled(enabled: Boolean) = dispatch(ConnectionStatusHandler(enabled))
        fun clearSelection() = dispatch(RefreshServerListHandler.INSTANCE)
        fun requestRefresh() = dispatch(ServerListFetchHandler.INSTANCE)
        fun selectItem(tier: ServerTier) = dispatch(ServerSelectedTabHandler(tier))
        fun updateSettings(server: Server, enabled: Boolean) {
            // The copy changes only isAutoSelected, and the caller's Server instance is left
            // unchanged.
            val updated = server.copy(isAutoSelected = enabled)
            dispatch(IapEntryHandler(updated))
        }

        // Builds a new mapped flow on each call and does not de-duplicate, so equal servers from
        // successive states are each emitted.
        fun getSettings(): LiveData<Server> =
            SettingsFlow(currentState()).asLiveData()

        // Server list, re-emitted only when the list or the option-updated flag changes.
        fun getPairs(): LiveData<List<Server>> =
            ListFlow(
                currentState()
                    .distinctUntilChangedBy { state -> state.serverList to state.isConnected }
            ).asLiveData()
        // The full state goes through as is, and every state emission reaches observers.
        fun getState(): LiveData<ServerListTabViewState> =  currentState().asLiveData()
        // De-duplication runs after mapping, so only changes in shouldShowServers come through;
        // for example, the states true, true, false emit true then false.
        fun getEnabled(): LiveData<Boolean> =BooleanFlow(currentState()).distinctUntilChanged().asLiveData()

        // Collecting this flow collects the source and emits each state's currentServer, one for
        // one and in order.
        private class SettingsFlow(private val source: Flow<ServerListTabViewState>) :
            Flow<Server> {
            override suspend fun collect(collector: FlowCollector<Server>) {
                source.collect(SettingsEmitter(collector))
            }

            private class SettingsEmitter(private val collector: FlowCollector<Server>) :
                FlowCollector<ServerListTabViewState> {
                override suspend fun emit(value: ServerListTabViewState) {
                    collector.emit(value.currentServer)
                }
            }
        }

        // Maps each state to shouldShowServers and applies no filtering of its own.
        private class BooleanFlow(private val source: Flow<ServerListTabViewState>) : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                source.collect(BooleanEmitter(collector))
            }

            private class BooleanEmitter(private val collector: FlowCollector<Boolean>) :
                FlowCollector<ServerListTabViewState> {
                override suspend fun emit(value: ServerListTabViewState) {
                    collector.emit(value.shouldShowServers)
                }
            }
        }

    /**
     * Does no filtering itself. getPairs de-duplicates upstream, and a change in the connection flag
     * alone still re-emits the same list.
     */
    private class ListFlow(private val source: Flow<ServerListTabViewState>) : Flow<List<Server>> {
        override suspend fun collect(collector: FlowCollector<List<Server>>) {
            source.collect(ListEmitter(collector))
        }

        private class ListEmitter(private val collector: FlowCollector<List<Server>>) :
            FlowCollector<ServerListTabViewState> {
            override suspend fun emit(value: ServerListTabViewState) {
                collector.emit(value.serverList)
            }
        }
    }
}
