/*
 * Watches VPN connection states and network states together and keeps the pre-connection
 * parameters in step with both. On each change from either stream, the handler reads the current
 * value of the other stream with first(), maps the network state to a TransportType and pushes a
 * copied PreConnectionParams to serviceUpdater. Connection changes are also reported to
 * connectionSink and then to connectionEventListener. Nothing is observed until invoke or
 * observeStates launches the merged flow in scope.
 */
package app.connection4

import app.analytics2.ActivityProvider
import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.handler.ContextHolder
import app.handler.Processor
import app.network.NetworkState
import app.vpn.connection.ConnectionState2
import app.vpn.connection.PreConnectionParams
import app.vpn.connection.TransportType
import netstate.AdConfig2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.*

// ================= CONNECTION STATE MACHINE =================

@Suppress("UNCHECKED_CAST")
class ConnectionStateSync(
    private val stateSource: StateProvider,
    private val networkFlowFactory: AdConfig2,
    private val contextHolder: ContextHolder,
    private val connectionEventListener: suspend (ConnectionState2) -> Unit,
    private val connectionSink: ActivityProvider,
    private val serviceUpdater: Processor,
    private val scope: CoroutineScope
) : ZeroArgFunction {

    // Each call launches another collector in scope, so calling this twice handles every change
    // twice.
    override fun invoke() {
        observeStates()
    }

    fun observeStates() {

        // Both branches are collected concurrently. Because of distinctUntilChanged, a value equal
        // to the previous one from the same stream triggers nothing.
        merge(

            // -------- VPN CONNECTION STATE --------
            (stateSource.state as Flow<ConnectionState2>)
                .distinctUntilChanged()
                .onEach { state ->

                    // Connection lifecycle event
                    sendOneSignalEvent(state)

                    // State machine handling
                    handleConnectionState(state)
                },

            // -------- NETWORK STATE --------
            networkFlowFactory.invoke()
                .distinctUntilChanged()
                .onEach(::handleNetworkState)
        ).launchIn(scope)
    }

    // ================= CONNECTION STATE HANDLER =================

    private fun sendOneSignalEvent(state: ConnectionState2) {
        // This runs before handleConnectionState, so the sink is notified even while the handler
        // is suspended waiting for a network snapshot.
        connectionSink.onConnectionStateChanged(state)
    }

    // Calls networkFlowFactory again and waits for its first emission, so handling suspends until
    // a network state is available.
    private suspend fun handleConnectionState(state: ConnectionState2) {

        // Get latest network snapshot (only first emission)
        val networkState = networkFlowFactory()
            .first()

        val transport = mapTransport(networkState)

        when (state) {

            // -------- CONNECTING --------
            is ConnectionState2.Connecting -> {
                    // Connecting starts a fresh record, setting the pre-connection transport.
                    sendTransportUpdate(transport)
            }

            // -------- CONNECTED --------
            is ConnectionState2.Connected -> {
                // Connected records the post-connection transport.
                applyTransportChange(transport)
            }

            // -------- DISCONNECTED --------
            is ConnectionState2.Disabled -> {
                // Disabled records the transport at the moment of disabling.
                sendTransportFallback(transport)
            }

            else -> Unit
        }

        // Runs after any params push, and for every state, including those that match no branch.
        connectionEventListener(state)
    }

    // ================= NETWORK STATE HANDLER =================

    private suspend fun handleNetworkState(networkState: NetworkState) {

        // Waits for the first value of the state flow, which is taken as the current connection
        // state.
        val state = (stateSource.state as Flow<ConnectionState2>).first()

        val transport = mapTransport(networkState)

        when (state) {

            // This branch matches by equality, while the other two match by type.
            ConnectionState2.Connecting -> {
                sendTransportUpdate(transport)
            }

            is ConnectionState2.Connected -> {
                applyTransportChange(transport)
            }

            is ConnectionState2.Disabled -> {
                sendTransportFallback(transport)
            }

            else -> Unit
        }
    }

    // ================= FUNCTIONS =================

    private suspend fun applyTransportChange(
        transport: TransportType
    ) {

        // Example: if pre is WIFI and transport is CELLULAR, post becomes CELLULAR and the changed
        // flag becomes true. Because of the OR, a true flag stays true until the next Connecting
        // resets it.
        val params = (contextHolder.context as Flow<PreConnectionParams>)
            .first()

        pushNetworkUpdate(
            params.copy(

                networkTypePostConnection = transport,

                networkChangedDuringConnection =
                    params.networkChangedDuringConnection ||
                            params.networkTypePreConnection != transport
            )
        )
    }

    private suspend fun sendTransportUpdate(
        transport: TransportType
    ) {

        // Post is reset to UNKNOWN and the changed flag is cleared, so later Connected updates
        // compare against this pre value.
        val params = (contextHolder.context as Flow<PreConnectionParams>)
            .first()

        pushNetworkUpdate(
            params.copy(

                networkTypePreConnection = transport,

                networkTypePostConnection = TransportType.UNKNOWN,

                networkChangedDuringConnection = false
            )
        )
    }

    private suspend fun sendTransportFallback(
        transport: TransportType
    ) {

        val params = (contextHolder.context as Flow<PreConnectionParams>)
            .first()

        // Only networkTypeOnDisable changes; every other field is copied unchanged.
        pushNetworkUpdate(
            params.copy(

                networkTypeOnDisable = transport
            )
        )
    }

    // ================= HELPERS =================

    private fun mapTransport(
        networkState: NetworkState
    ) = when {

        // Checks run in order, so a state that is both Wi-Fi and mobile maps to WIFI.
        // NOT_CONNECTED applies only when no transport flag is set; a connected state with no flag
        // set gives UNKNOWN.
        networkState.isWifiConnected ->
            TransportType.WIFI

        networkState.isMobileDataConnected ->
            TransportType.CELLULAR

        networkState.isAnotherTransportConnected ->
            TransportType.OTHER_TRANSPORT

        !networkState.isConnected ->
            TransportType.NOT_CONNECTED

        else ->
            TransportType.UNKNOWN
    }

    private suspend fun pushNetworkUpdate(params: PreConnectionParams) {
        // All three param writers pass through here with a complete copied params object.
        serviceUpdater.process(params)
    }
}
