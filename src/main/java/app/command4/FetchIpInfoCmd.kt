/*
 * Produces a single OnIpInfoReceivedMsg holding IP information chosen by the current connection
 * state. When connected over V2Ray, the VPN supplier is queried with the current consent source.
 * When connected over any other protocol, the disconnected supplier is used. When not connected,
 * the code waits on the VPN gate and then takes the carrier's info, and each supplier contributes
 * only its first value.
 */
package app.command4

import app.ads.banner2.OnIpInfoReceivedMsg
import app.callbacks.StateProvider
import app.connect3.ConnectProtocol
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.vpn.connection.ConnectionState2
import ip.entities.IpInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import domain.CarrierInfoSupplier
import suppliers.DisconnectedIpInfoSupplier
import suppliers.VpnGate
import suppliers.VpnIpInfoSupplier

data object FetchIpInfoCmd : UiEvent {
    class FetchIpInfoHandler(
        private val stateProvider: StateProvider,
        private val carrierInfoSupplier: CarrierInfoSupplier,
        private val vpnGate: VpnGate,
        private val disconnectedIpInfoSupplier: DisconnectedIpInfoSupplier,
        private val vpnIpInfoSupplier: VpnIpInfoSupplier
    ) : StateFactory<Action2> {
        override fun createState(cmd: Action2): Flow<Msg> {
            val c = cmd as FetchIpInfoCmd

            return createFlow(c)
        }

        fun createFlow(
            c: FetchIpInfoCmd
        ): Flow<OnIpInfoReceivedMsg> {
            return flow {
                // isNotConnected is negated, so a Connected state goes to checkVpnActive and every
                // other state goes to fetchIpInfo; checkVpnActive samples the state flow again.
                val ipInfo = if (!isNotConnected()) checkVpnActive() else fetchIpInfo()

                emit(OnIpInfoReceivedMsg(ipInfo))
            }
        }

        private suspend fun checkVpnActive(): IpInfo {
            val state = readConnectionState()

            return if (state) {
                val consentSource = ConsentSource.current()

                vpnIpInfoSupplier.fetch(consentSource).first()
            } else {
                // Reached for a Connected state whose protocol is not V2RAY, even though the
                // connection is up.
                disconnectedIpInfoSupplier().first()
            }
        }

        // True only for a connection that uses the V2Ray protocol
        private suspend fun readConnectionState(): Boolean {
            val state = stateProvider.state.first()

            return state is ConnectionState2.Connected && state.connectProtocol == ConnectProtocol.V2RAY
        }

        private suspend fun isNotConnected(): Boolean {
            val connectionState = stateProvider.state.first()

            return connectionState !is ConnectionState2.Connected
        }

        private suspend fun fetchIpInfo(): IpInfo {
            val vpnGate = this.vpnGate
            // The carrier info is read only after await returns, so the single emission waits on
            // the gate.
            vpnGate.await()
            val carrier = carrierInfoSupplier()
            val ipInfo = carrier.first()

            return ipInfo
        }
    }
}
