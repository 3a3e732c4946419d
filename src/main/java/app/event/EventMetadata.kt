/*
 * Holds a session id, a timestamp and optional custom key entries.
 */
package app.event

data class EventMetadata @JvmOverloads constructor(
    val sessionId: String,
    val timestamp: Long,
    val additionalCustomKeys: Map<*, *> = mapOf<String, String>(),
)
