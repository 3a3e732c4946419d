/*
 * Identifies one advertising session by a string ID.
 */
package app.advertising

import java.util.UUID

data class AdSession(
    val sessionId: String
) {
    companion object {
        /**
         * Each call makes a new session from a random UUID string.
         */
        fun create(): AdSession {
            return AdSession(
                sessionId = UUID.randomUUID().toString()
            )
        }
    }
}
