/*
 * Builds the list of servers to ping by taking a random, size-limited sample ("bucket") from each
 * named optimal cluster. Clusters are matched against server country names, case-insensitively.
 * Bucket sizing comes from the ping configuration read on each call. The previously selected
 * server is appended when its host is in the full list. Each bucket and the total count are logged
 * at debug level.
 */
package app.functions

import app.connect3.Server
import app.connect3.hasAddress
import app.remoteconfig2.EffectMapper
import feature.ping.PingData
import feature.ping.PingServerConfig
import feature.ping.PingServerKeys
import kotlin.math.ceil
import kotlinx.coroutines.flow.first
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger

class ClusterBucketSelector(private val contextProvider: EffectMapper) : QuadFunction {

    /**
     * Output follows the order of optimalClusters; a cluster name with no matching servers adds
     * nothing.
     */
    private fun groupByCluster(optimalClusters: List<String>, serversList: List<Server>, weightPercent: Int, pingAmount: Int): List<Server> {
        return optimalClusters.flatMap { clusterName ->
            val clusterServers = serversList.filter { it.countryName.equals(clusterName, ignoreCase = true) }

            // Shuffling before take makes each bucket a random sample, e.g. 7 servers at
            // weightPercent 30 gives ceil(2.1) = 3, and if pingAmount is 2 the bucket holds 2.
            val bucketServers = clusterServers.shuffled().take(getBucketSize(clusterServers.size, weightPercent, pingAmount))
            logBucket(clusterName, bucketServers)
            bucketServers
        }
    }

    // weightPercent of the cluster's servers, rounded up, but at least 1 and at most pingAmount
    private fun getBucketSize(serverCount: Int, weightPercent: Int, pingAmount: Int): Int =
        if (serverCount == 0) 0 else ceil(serverCount.toDouble() * weightPercent / 100).toInt().coerceIn(1, pingAmount)

    private fun logBucket(clusterName: String, bucketServers: List<Server>) {
        val tag = PingServerKeys.key
        Logger.get().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
            LogLevel.DEBUG,
            tag(LogTags.of(this)),
            LogMessage.Text(
                """
            |--- ClusterBucket: $clusterName, Size: ${bucketServers.size} ---
            |${bucketServers.joinToString("\n") { it.toSummary() }}
            """.trimMargin()
            )
        )
    }

    /**
     * Reads the first emission of the ping config and casts it to PingData, so each call picks up
     * the current weightPercent and pingAmount.
     */
    override suspend fun invoke(optimalClusters: List<String>, serversList: List<Server>, selectedServer: Server): List<Server> =
        (contextProvider.map(PingServerConfig).first() as PingData).optimalClusterBucket.let {
            groupByCluster(optimalClusters, serversList, it.weightPercent.value, it.pingAmount)
                .addSelectedServer(selectedServer, serversList)
        }.also { servers ->
            val tag = PingServerKeys.key
            Logger.get().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(LogLevel.DEBUG, tag(LogTags.of(this)), LogMessage.Text("Total servers to be pinged = ${servers.size}"))
        }

    /**
     * The host check runs against the whole serversList, not the sampled buckets, so the selected
     * server is kept even when its bucket sample left it out.
     */
    private fun List<Server>.addSelectedServer(selectedServer: Server, serversList: List<Server>): List<Server> =
        if (selectedServer.hasAddress() && serversList.containsClusterOf(selectedServer)) {
            val tag = PingServerKeys.key
            Logger.get().takeIf { it.isLoggable(LogLevel.DEBUG) }
                ?.log(
                    LogLevel.DEBUG,
                    tag(LogTags.of(this)),
                    LogMessage.Text("--- Also adding last selected or current server ---\n${selectedServer.toSummary()}")
                )
            // Appended last, after all cluster buckets.
            this + selectedServer
        } else this

    // True if any server in the list has the same host as [server]
    private fun List<Server>.containsClusterOf(server: Server): Boolean = any { it.host == server.host }
}
