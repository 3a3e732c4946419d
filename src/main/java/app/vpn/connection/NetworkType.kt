package app.vpn.connection

import kotlinx.serialization.Serializable

/**
 * The kind of network the device was on around a connection attempt.
 */
@Serializable
enum class NetworkType {
    UNKNOWN
}
