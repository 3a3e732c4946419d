/*
 * Lists the connection protocols. Each one is serialized under its SerialName string, so a
 * constant can be renamed without changing the encoded value.
 */
package app.connect3

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.ConnectProtocol")
enum class ConnectProtocol {
    @SerialName("ikev2_v1")
    IKEV2,

    @SerialName("openvpn_v1_tcp")
    OPEN_VPN_TCP,

    @SerialName("openvpn_v1_udp")
    OPEN_VPN_UDP,

    @SerialName("super_v1")
    SUPER,

    @SerialName("supx_v1")
    V2RAY,
}
