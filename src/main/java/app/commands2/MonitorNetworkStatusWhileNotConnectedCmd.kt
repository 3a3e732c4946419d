package app.commands2

import app.callbacks.StateProvider
import app.events5.StateFactory
import app.messages2.NetworkStatusWhileNotConnectedMsg
import app.vpn.connection.ConnectionState2
import app.adconfig.AdConfig2
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.*

data object MonitorNetworkStatusWhileNotConnectedCmd : AppCommand {
    class MonitorNetworkStatusHandler(
        private val networkMonitor: StateProvider,
        private val stateProvider: AdConfig2
    ) : StateFactory<MonitorNetworkStatusWhileNotConnectedCmd> {
        /**
         * Emits nothing while the state is Connected. A new distinct state cancels the running
         * status flow and starts the one for that state.
         */
        override fun handle(command: MonitorNetworkStatusWhileNotConnectedCmd): Flow<Message> =
            networkMonitor.state
                .distinctUntilChanged()
                .transformLatest { connectionState ->
                    val statusFlow = when (connectionState) {
                        is ConnectionState2.Connected -> emptyFlow()
                        else -> createNotConnectedNetworkStatusFlow()
                    }
                    // Suspends until the status flow completes or transformLatest cancels it on
                    // the next state.
                    emitAll(statusFlow)
                }
                .distinctUntilChanged()
                .map { status ->
                    NetworkStatusWhileNotConnectedMsg(networkStatusName = status)
                }

        @OptIn(ExperimentalCoroutinesApi::class)
        private fun createNotConnectedNetworkStatusFlow(): Flow<Boolean> =
            stateProvider()
                .map { state ->
                    state.isConnected
                }
                .distinctUntilChanged()
                .transformLatest { isConnected ->
                    // A not-connected status is held back for a second unless the
                    // current connection state is Connected or Short
                    val delayNecessary = when (networkMonitor.state.first()) {
                        is ConnectionState2.Connected -> false
                        is ConnectionState2.Short -> false
                        else -> !isConnected
                    }

                    // If a true value arrives within the second, transformLatest cancels this
                    // delay, so a brief drop never emits false.
                    if (delayNecessary) {
                        val delayTimeMs = 1000L
                        delay(delayTimeMs)
                    }
                    emit(isConnected)
                }
    }
}
