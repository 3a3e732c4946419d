/*
 * Holds a serializable record of one connection attempt: the target server's identity, load, ping,
 * distance, port and protocol, how it was selected, and the transport type before, after and on
 * disable. The companion DEFAULT fills it with empty strings, zeros, infinite ping, maximal
 * distance and UNKNOWN network types.
 */
package app.vpn.connection

import app.connect3.ConnectProtocol
import kotlin.time.Duration
import kotlinx.datetime.Clock
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name keeps the encoded type name apart from the Kotlin package, so changing
 * that string breaks decoding of previously stored data.
 */
@Serializable
@SerialName("com.quarato.feature.vpn.connection.domain.entities.PreConnectionParams")
data class PreConnectionParams(
    val alias: String,
    val load: Int,
    val country: String,
    val countryName: String,
    val host: String,
    val pingTime: Duration,
    val distanceKm: Int,
    val isPremium: Boolean,
    val isAutoSelectedServer: Boolean,
    val port: Int,
    val connectProtocol: ConnectProtocol?,
    val attemptedAt: Instant,
    val reason: String,
    val selection: ServerSelection,
    val networkTypePreConnection: TransportType,
    val networkTypePostConnection: TransportType,
    val networkTypeOnDisable: TransportType,
    val networkChangedDuringConnection: Boolean
) {
    companion object {
        /**
         * attemptedAt is read once, when the companion initializes, so every use of DEFAULT
         * carries that same instant; copy() it with a new time when needed.
         */
        val DEFAULT = PreConnectionParams(
            alias = "",
            load = 0,
            country = "",
            countryName = "",
            host = "",
            pingTime = Duration.INFINITE,
            distanceKm = Int.MAX_VALUE,
            isPremium = false,
            isAutoSelectedServer = true,
            port = 0,
            connectProtocol = null,
            attemptedAt = Clock.System.now(),
            reason = ConnectionState2.Disabled.DisabledReason.Other.code,
            selection = ServerSelection.AUTO_PICKED,
            networkTypePreConnection = TransportType.UNKNOWN,
            networkTypePostConnection = TransportType.UNKNOWN,
            networkTypeOnDisable = TransportType.UNKNOWN,
            networkChangedDuringConnection = false
        )
    }
}
