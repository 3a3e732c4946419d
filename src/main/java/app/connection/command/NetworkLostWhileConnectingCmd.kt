/*
 * Emits OnNetworkLostWhileConnectingMsg from two flows: the store's connection state and a flag
 * that is true while the flow from flowProvider reports it is not connected. The two are combined
 * into one condition, and a message goes out each time that condition turns true.
 */
package app.connection.command

import app.callbacks.StateProvider
import app.events5.StateFactory
import app.messages.OnNetworkLostWhileConnectingMsg
import netstate.AdConfig2
import app.events5.Msg
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest

data object NetworkLostWhileConnectingCmd : Command {
    class NetworkLostCmdHandler(
        private val stateStore: StateProvider,
        private val flowProvider: AdConfig2,
    ) : StateFactory<NetworkLostWhileConnectingCmd> {

        override fun createState(
            cmd: NetworkLostWhileConnectingCmd,
        ): Flow<Msg> {
            // The value is true whenever the latest item reports isConnected false, and
            // distinctUntilChanged drops repeated values.
            val isConnecting = flowProvider()
                .mapLatest { !it.isConnected }
                .distinctUntilChanged()

            // combine waits for both flows to emit once, then re-evaluates on each new value from
            // either. For example, a network flag of true with a state of Connected gives false,
            // while the same flag with any state other than Connected or Disabled gives true.
            val networkLostWhileConnecting: Flow<Boolean> =
                combine(
                    stateStore.state as Flow<*>,
                    isConnecting,
                    ::Pair,
                ).mapLatest { (state, isConnecting) ->
                    isConnecting && state !is ConnectionState2.Connected && state !is ConnectionState2.Disabled
                }
                    .distinctUntilChanged()

            // Because of distinctUntilChanged above, a repeated true is never re-sent, so each
            // message marks a switch to true or a first value of true.
            return networkLostWhileConnecting
                .filter { it }
                .map {
                    OnNetworkLostWhileConnectingMsg.INSTANCE
                }
        }
    }

    override fun toString(): String =
        "MonitorNetworkLostWhileConnectingCmd"

}
