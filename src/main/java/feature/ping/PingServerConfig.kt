package feature.ping

import app.tags.Identifiable

/**
 * Key of the remote ping configuration (PingData).
 */
object PingServerConfig : Identifiable {
    override fun getId(): String = "ping_server_config"
}
