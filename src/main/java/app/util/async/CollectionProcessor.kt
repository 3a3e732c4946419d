package app.util.async

import kotlin.time.Duration

/**
 * Measures the latency to each of the given hosts.
 */
interface CollectionProcessor {
    suspend fun process(collection: Collection<String>): Map<String, Duration>
}
