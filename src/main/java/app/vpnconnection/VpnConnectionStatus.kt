/*
 * Serializable VPN connection states; with no per-constant serial names, each encodes as its
 * constant name, such as "Connected".
 */
package app.vpnconnection

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.dynamiccontent.vpnconnection.condition.domain.entity.VpnConnectionStatus")
enum class VpnConnectionStatus() {
    Loading(),
    Connected(),
    Disconnected(),
    Connecting(),
    Disconnecting();
}
