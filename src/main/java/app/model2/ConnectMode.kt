/*
 * A serializable connect mode holding a key, a title and a list of ConnectProtocol values that
 * ServerConfigSerializers encodes.
 */
package app.model2

import app.connect3.ConnectProtocol
import app.serverconfig.ServerConfigSerializers
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed SerialName keeps the encoded type name the same if this class moves package.
 */
@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.servers.ConnectMode")
data class ConnectMode(
    val key: String,
    val title: String,
    @Serializable(with = ServerConfigSerializers::class)
    val services: List<ConnectProtocol>
) {
    companion object {
        /**
         * Blank key and title with no services.
         */
        val empty: ConnectMode = ConnectMode(
            key = "",
            title = "",
            services = listOf()
        )
    }
}
