/*
 * Serializable connection settings: remote and local endpoints, credentials, log level, IPv6
 * switch and nested SSL and TCP blocks, mapped from snake_case keys.
 */
package app.net.tls

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keys without SerialName use the property name; remoteServerRemark accepts null but has no
 * default value.
 */
@Serializable
internal data class SuperProtoConfigDto(
    @SerialName("remote_addr") val remoteAddr: String,
    @SerialName("remote_port") val remotePort: Int,
    val password: List<String>,
    val token: String,
    @SerialName("local_addr") val localAddr: String,
    @SerialName("local_port") val localPort: Int,
    @SerialName("log_level") val logLevel: Int,
    @SerialName("enable_ipv6") val isEnableIpV6: Boolean,
    val ssl: SuperSsl,
    val tcp: SuperTcp,
    @SerialName("remote_server_remark") val remoteServerRemark: String?,
)
