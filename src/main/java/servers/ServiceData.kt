/*
 * Models per-protocol connection settings as a sealed hierarchy that kotlinx.serialization decodes
 * polymorphically. The value of each JSON object's "id" field selects the subclass by its serial
 * name, and all five subclasses carry the same two fields.
 */
package servers

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonClassDiscriminator

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.servers.ServiceData")
@JsonClassDiscriminator("id")
sealed class ServiceData {
    abstract val ports: List<Int>
    abstract val timeout: Long

    @Serializable
    @SerialName("ikev2_v1")
    data class IkeV2(
            override val ports: List<Int>,
            override val timeout: Long
    ) : ServiceData()

    @Serializable
    @SerialName("openvpn_v1_tcp")
    data class OpenVpnTcp(
            override val ports: List<Int>,
            override val timeout: Long,
    ) : ServiceData()

    @Serializable
    @SerialName("openvpn_v1_udp")
    data class OpenVpnUdp(
            override val ports: List<Int>,
            override val timeout: Long
    ) : ServiceData()

    /**
     * This serial name differs from the class name, so the JSON must carry "supx_v1" to yield
     * V2ray.
     */
    @Serializable
    @SerialName("supx_v1")
    data class V2ray(
            override val ports: List<Int>,
            override val timeout: Long
    ) : ServiceData()

    @Serializable
    @SerialName("super_v1")
    data class Super(
            override val ports: List<Int>,
            override val timeout: Long
    ) : ServiceData()
}
