package ccpa

import Zt.j_2

/**
 * Holds the two halves that parse splits a token into.
 */
data class TokenParts(val hash: String, val timestamp: j_2) {
    companion object {
        private val EMPTY = TokenParts("", j_2.e())
    }
}
