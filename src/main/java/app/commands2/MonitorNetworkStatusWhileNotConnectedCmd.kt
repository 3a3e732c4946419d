/*
 * Turns the app's connection state into messages saying whether the device network is up while the
 * connection is not Connected. Each new connection state makes transformLatest cancel the previous
 * inner stream: Connected gives no values, and any other state subscribes to the network state. A
 * network drop is held back for a second unless the connection is Connected or Connecting, so a
 * loss that recovers within that second is not reported. Repeated booleans are filtered out before
 * they are wrapped in messages.
 */
package app.commands2

import app.callbacks.StateProvider
import app.events5.StateFactory
import app.messages2.NetworkStatusWhileNotConnectedMsg
import app.vpn.connection.ConnectionState2
import app.config.AdConfig2
import app.network.NetworkState
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*

data object MonitorNetworkStatusWhileNotConnectedCmd : AppCommand {
    class MonitorNetworkStatusHandler(
        private val networkMonitor: StateProvider,
        private val stateProvider: AdConfig2
    ) : StateFactory<MonitorNetworkStatusWhileNotConnectedCmd> {
        /**
         * Connected emits nothing, so the last reported status stands, and the outer
         * distinctUntilChanged suppresses that same value when the connection later leaves
         * Connected.
         */
        override fun createState(command: MonitorNetworkStatusWhileNotConnectedCmd): Flow<Message> =
            networkMonitor.state
                .distinctUntilChanged()
                .transformLatest { connectionState ->
                    val statusFlow = when (connectionState) {
                        is ConnectionState2.Connected -> emptyFlow()
                        else -> createNotConnectedNetworkStatusFlow()
                    }
                    emitAll(statusFlow)
                }
                .distinctUntilChanged()
                .map { status ->
                    NetworkStatusWhileNotConnectedMsg(status)
                }

        /**
         * The connection state is read once per network change with first(), not observed, so it
         * decides only whether this one value is delayed.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        private fun createNotConnectedNetworkStatusFlow(): Flow<Boolean> =
            stateProvider()
                .map { state ->
                    (state as NetworkState).isConnected
                }
                .distinctUntilChanged()
                .transformLatest { isConnected ->
                    // A not-connected status is held back for a second unless the
                    // current connection state is Connected or Connecting
                    val delayNecessary = when (networkMonitor.state.first()) {
                        is ConnectionState2.Connected -> false
                        is ConnectionState2.Connecting -> false
                        else -> !isConnected
                    }

                    // Example: the network turns false while Disconnected, so the block waits 1000
                    // ms, and if true arrives meanwhile, transformLatest cancels this block and
                    // false is never emitted.
                    if (delayNecessary) {
                        val delayTimeMs = 1000L
                        delay(delayTimeMs)
                    }
                    emit(isConnected)
                }
    }
}
