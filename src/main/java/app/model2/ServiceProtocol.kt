package app.model2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One VPN service of a server or of the list defaults: the ports to try and the timeout. The type
 * is read from the "type" field under the same names as ConnectProtocol.
 */
@Serializable
sealed class ServiceProtocol {
    abstract val ports: List<Int>
    abstract val timeout: Int

    @Serializable
    @SerialName("ikev2_v1")
    data class IkeV2Protocol(override val ports: List<Int> = emptyList(), override val timeout: Int = 0) : ServiceProtocol()

    @Serializable
    @SerialName("openvpn_v1_tcp")
    data class OpenVpnTcpProtocol(override val ports: List<Int> = emptyList(), override val timeout: Int = 0) : ServiceProtocol()

    @Serializable
    @SerialName("openvpn_v1_udp")
    data class OpenVpnUdpProtocol(override val ports: List<Int> = emptyList(), override val timeout: Int = 0) : ServiceProtocol()

    @Serializable
    @SerialName("super_v1")
    data class SuperProtocol(override val ports: List<Int> = emptyList(), override val timeout: Int = 0) : ServiceProtocol()

    @Serializable
    @SerialName("supx_v1")
    data class V2rayProtocol(override val ports: List<Int> = emptyList(), override val timeout: Int = 0) : ServiceProtocol()
}
