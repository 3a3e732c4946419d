/*
 * Immutable bundle of the inputs for a connection attempt; every field defaults to an empty or
 * default object, so ConnectionData() needs no arguments.
 */
package app.vpn.connection

import app.connect3.ConnectProtocol
import app.connect3.Server
import app.model2.ConnectMode
import app.model2.Templates

/**
 * protocolConfigs values are nullable, so a key being present does not guarantee a config.
 */
data class ConnectionData(
    val authToken: String = "",
    val server: Server = Server.empty,
    val connectMode: ConnectMode = ConnectMode.empty,
    val protocolConfigs: Map<ConnectProtocol, ProtocolConfig?> = emptyMap(),
    @get:JvmName("getTemplates")
    val templates: Templates = Templates.defaults,
) {
    override fun toString(): String =
        "ConnectionData(authToken=$authToken, server=$server, connectMode=$connectMode, protocolConfigs=$protocolConfigs, templates=$templates)"
}
