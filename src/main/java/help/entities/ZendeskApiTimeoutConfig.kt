/*
 * Holds the connection, request and socket timeouts for Zendesk API calls as a serializable value,
 * with a shared default.
 */
package help.entities

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.help.domain.entities.ZendeskApiTimeoutConfig")
data class ZendeskApiTimeoutConfig(
    val connectionTimeout: Long,
    val requestTimeout: Long,
    val socketTimeout: Long
) {
    companion object {
        /**
         * All three timeouts are 10_000, and getDefault returns this one instance on every call.
         */
        private val DEFAULT = ZendeskApiTimeoutConfig(
            connectionTimeout = 10_000L,
            requestTimeout = 10_000L,
            socketTimeout = 10_000L
        )

        fun getDefault(): ZendeskApiTimeoutConfig {
            return DEFAULT
        }
    }
}
