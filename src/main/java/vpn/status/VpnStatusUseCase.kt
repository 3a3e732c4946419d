/*
 * Reports, as a loadable flow of booleans, whether the VPN connection matches a requested status.
 * invoke chains the provider's state flow through StatusFlow, which maps each ConnectionState with
 * statusMapper. It then passes the result through ConnectionFilteredFlow, which compares each
 * status with the condition's status. Both wrappers are cold, so nothing reads the source until
 * the returned flow is collected.
 */
package vpn.status

import app.callbacks.StateProvider
import app.connection3.mapToStatus
import app.contracts.Plugin
import app.result.Loadable
import app.result.ResultHelpers
import app.transform.Transformer
import app.vpn.connection.ConnectionState
import app.vpnconnection.VpnConnectionCondition
import app.vpnconnection.VpnConnectionStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VpnStatusUseCase(
    private val stateSource: StateProvider,
    private val statusMapper: (ConnectionState) -> VpnConnectionStatus = ::mapToStatus
) : Plugin {

    override fun invoke(transformer: Transformer, action: VpnConnectionCondition): Loadable<Flow<Boolean>> {
        val state = stateSource.state
        val statusFlow = StatusFlow(state, statusMapper)
        val filteredFlow = ConnectionFilteredFlow(statusFlow, action)
        return ResultHelpers.async(filteredFlow)
    }

    private class StatusFlow(
        private val source: Flow<ConnectionState>,
        private val mapper: (ConnectionState) -> VpnConnectionStatus
    ) : Flow<VpnConnectionStatus> {

        override suspend fun collect(collector: FlowCollector<VpnConnectionStatus>) {
            source.collect { state ->
                collector.emit(mapper(state))
            }
        }
    }

    private class ConnectionFilteredFlow(
        private val source: Flow<VpnConnectionStatus>,
        private val action: VpnConnectionCondition
    ) : Flow<Boolean> {

        override suspend fun collect(collector: FlowCollector<Boolean>) {
            // Emits once per source state without deduplication, so two successive states that map
            // to the requested status yield true twice.
            source.collect { status ->
                collector.emit(status == action.connectionStatus)
            }
        }
    }
}
