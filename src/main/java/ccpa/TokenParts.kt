/*
 * Holds a parsed token's hash and its timestamp as an Instant.
 */
package ccpa

import kotlinx.datetime.Instant

data class TokenParts(val hash: String, val timestamp: Instant) {
    companion object {
        private val EMPTY = TokenParts("", Instant.DISTANT_PAST)
    }
}
