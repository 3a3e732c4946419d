/*
 * Closed set of states the connection can report: disconnecting, disabled, connecting and
 * connected, where Disabled carries a reason. Because the interface and DisabledReason are sealed,
 * when expressions over them can be exhaustive, and adding a case makes such expressions fail to
 * compile until it is handled. Each toString override gives a short label for logs, such as
 * "Disabled(reason=Timeout)".
 */
package app.vpn.connection

sealed interface ConnectionState {

    data object DisconnectingState : ConnectionState {
        override fun toString(): String = "Disconnecting"
    }

    data class DisabledState(val reason: DisabledReason) : ConnectionState {

        override fun toString(): String = "Disabled(reason=$reason)"

        /**
         * error defaults to null; only NotConnected, Unknown, Unreachable and Auth pass a message
         * up, and the object reasons always keep null.
         */
        sealed class DisabledReason(open val error: String? = null) {

            data object VpnRevokedReason : DisabledReason() {
                // Reason code
                private val code: String = "VPN_REVOKED"

                override fun toString(): String = "VpnRevoked"
            }

            data object TimeoutReason : DisabledReason() {
                // Reason code
                private val code: String = "CONNECT_TIMEOUT"

                override fun toString(): String = "Timeout"
            }

            data object TunnelCreationFailedReason : DisabledReason() {
                // Reason code
                private val code: String = "TUN_FAIL"

                override fun toString(): String = "TunnelCreationFailed"
            }

            /**
             * JvmOverloads adds a no-argument constructor for Java callers. Because code is
             * declared in the body, it is left out of the generated equals, hashCode and copy, so
             * two NotConnected values are equal exactly when their error strings match.
             */
            data class NotConnectedReason @JvmOverloads constructor(
                override val error: String? = null
            ) : DisabledReason(error) {
                // Reason code
                private val code: String = "NOT_CONNECTED"

                override fun toString(): String = "NotConnected(error=$error)"
            }

            data object OtherReason : DisabledReason() {
                // Reason code
                private val code: String = "OTHER"

                override fun toString(): String = "Other"
            }

            /**
             * Unlike NotConnected, error has no default here, so every caller must pass it, even
             * when it is null.
             */
            data class UnknownReason(override val error: String?) : DisabledReason(error) {
                // Reason code
                private val code: String = "UNKNOWN"

                override fun toString(): String = "Unknown(error=$error)"
            }

            data class UnreachableReason(override val error: String?) : DisabledReason(error) {
                // Reason code
                private val code: String = "UNREACHABLE"

                override fun toString(): String = "Unreachable(error=$error)"
            }

            data class AuthReason(override val error: String?) : DisabledReason(error) {
                // Reason code
                private val code: String = "AUTH"

                override fun toString(): String = "Auth(error=$error)"
            }
        }
    }

    data object ConnectingState : ConnectionState {
        override fun toString(): String = "Connecting"
    }

    data object ConnectedState : ConnectionState {
        override fun toString(): String = "Connected"
    }
}
