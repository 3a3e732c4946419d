package app.commands2

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.transformLatest
import app.events5.Action
import app.events5.Msg
import app.events5.StateFactory
import connectivity.ConnectivityState
import app.messages2.NetworkEventOnConnectClickedMsg
import app.bridge.SourceProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.map

/**
 * Command that monitors network events after connect is clicked.
 */

data object MonitorNetworkEventOnConnectClickedCmd : AppCommand {

    /**
     * Handles [MonitorNetworkEventOnConnectClickedCmd] by observing the latest network event source
     * and emitting its events as messages.
     */

    class MonitorNetworkEventHandler(private val networkEvents: SourceProvider) : StateFactory<Action>{

        @OptIn(ExperimentalCoroutinesApi::class)
        @Suppress("UNCHECKED_CAST")
        fun observe(cmd: MonitorNetworkEventOnConnectClickedCmd): Flow<Msg> {
            // Each source that observe() emits is turned into a flow whose events are
            // re-emitted until a newer source arrives. The result stays open for as long as observe() does.
            return (networkEvents.source as Flow<Flow<ConnectivityState>>).transformLatest { source ->
                emitAll(source)
            }.map {
                // Every network event becomes exactly one message, in the order it arrives.
                NetworkEventOnConnectClickedMsg(networkEvent = it)
            }
        }

        override fun createState(action: Action): Flow<Msg> =
            observe(cmd = action as MonitorNetworkEventOnConnectClickedCmd)


    }

}
