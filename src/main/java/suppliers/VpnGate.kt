package suppliers

import app.callbacks.StateProvider
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Opens once the VPN connection is settled (neither loading nor disconnecting), so the IP is read on the
 * network that the device goes on using.
 */
class VpnGate(private val stateProvider: StateProvider) {
    suspend fun await() {
        (stateProvider.state as Flow<*>).first {
            it !is ConnectionState2.Loading && it !is ConnectionState2.Disconnecting
        }
    }
}
