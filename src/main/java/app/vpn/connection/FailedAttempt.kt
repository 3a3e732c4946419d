/*
 * Describes one failed connection attempt as a serializable record: the server tried, with its
 * measured ping, distance and load, the port and protocol used, when the attempt happened and why
 * it failed. reason is a plain String, such as a DisabledReason code, rather than the sealed type
 * itself.
 */
package app.vpn.connection

import app.connect3.ConnectProtocol
import kotlin.time.Duration
import kotlinx.serialization.Serializable
import kotlinx.datetime.Instant
import kotlinx.datetime.Clock

@Serializable
data class FailedAttempt(
    val alias: String,
    val load: Int,
    val country: String,
    val countryName: String,
    val host: String,
    val pingTime: Duration,
    val distanceKm: Int,
    val isPremium: Boolean,
    val port: Int,
    val connectProtocol: ConnectProtocol?,
    val attemptedAt: Instant,
    val reason: String,
    val serverSelection: ServerSelection,
) {
    /**
     * DEFAULT sets reason to the Other code "OTHER" and distanceKm to Int.MAX_VALUE, which is
     * greater than any other Int distance.
     */
    companion object {
        /**
         * Clock.System.now() runs once, when the companion initializes, so every use of DEFAULT shares
         * that timestamp.
         */
        private val DEFAULT = FailedAttempt(
            alias = "",
            load = 0,
            country = "",
            countryName = "",
            host = "",
            pingTime = Duration.ZERO,
            distanceKm = Int.MAX_VALUE,
            isPremium = false,
            port = 0,
            connectProtocol = null,
            attemptedAt = Clock.System.now(),
            reason = ConnectionState2.Disabled.DisabledReason.Other.code,
            serverSelection = ServerSelection.AUTO_PICKED,
        )
    }
}
