package servers

import app.geo2.PingClient
import app.util.async.CollectionProcessor
import kotlin.time.Duration

/**
 * Measures the latency to each host with the system ping.
 */
class PingCollectionProcessor(private val pingClient: PingClient) : CollectionProcessor {
    override suspend fun process(collection: Collection<String>): Map<String, Duration> = pingClient.pingAll(collection)
}
