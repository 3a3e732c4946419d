/*
 * Models the VPN connection as a closed set of states, so a `when` over ConnectionState2 can match
 * every case; most states are singletons. Disabled records how a session ended: the reason, its
 * length, the protocol and the retry count. Connected holds the server and protocol in use, and
 * DisabledReason pairs each cause with a fixed code string.
 */
package app.vpn.connection

import app.connect3.ConnectProtocol
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

sealed interface ConnectionState2 {
    data object Loading : ConnectionState2

    /**
     * Every field has a default, so Disabled() with no arguments means reason Other, zero
     * duration, no protocol and zero retries.
     */
    data class Disabled(
        val reason: DisabledReason = DisabledReason.Other,
        val connectionDuration: Duration = 0.toDuration(DurationUnit.SECONDS),
        val connectProtocol: ConnectProtocol? = null,
        val numberOfRetries: Int = 0,
    ) : ConnectionState2 {

        /**
         * error defaults to null, so the data-object reasons always report null, while
         * Unreachable, Auth and Unknown override it with their constructor value and pass that
         * same value to the base class.
         */
        sealed class DisabledReason(open val error: String? = null) {
            abstract val code: String

            data class Unreachable(override val error: String?) : DisabledReason(error) {
                override val code = "UNREACHABLE"
            }

            data class Auth(override val error: String?) : DisabledReason(error) {
                override val code = "AUTH"
            }

            data object Timeout : DisabledReason() {
                override val code = "CONNECT_TIMEOUT"
            }

            data object TunnelCreationFailed : DisabledReason() {
                override val code = "TUN_FAIL"
            }

            data object VpnRevoked : DisabledReason() {
                override val code = "VPN_REVOKED"
            }

            data object Failure : DisabledReason() {
                override val code = "FAILURE"
            }

            data object Other : DisabledReason() {
                override val code = "OTHER"
            }

            data class Unknown(override val error: String?) : DisabledReason(error) {
                override val code = "UNKNOWN"
            }
        }
    }

    data object Connecting : ConnectionState2

    data class Connected(
        val vpnServer: ServerConfig,
        val connectProtocol: ConnectProtocol,
    ) : ConnectionState2

    data object Disconnecting : ConnectionState2

    /** Another app's always-on VPN holds the device's VPN, so this one cannot start. */
    data object Blocked : ConnectionState2
}
