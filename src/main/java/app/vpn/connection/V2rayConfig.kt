package app.vpn.connection

/**
 * What an engine needs to connect: the server's country, address and port, the account token, the
 * VPN password and, for template-driven engines, the connect config of the protocol.
 */
data class V2rayConfig(
    val country: ServerConfig,
    val ipAddress: String,
    val port: Int,
    val token: String,
    val password: String,
    val connectConfig: String? = null,
)
