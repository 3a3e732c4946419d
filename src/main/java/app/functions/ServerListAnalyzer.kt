/*
 * Picks and orders servers for pinging. It reads the first ping configuration and the first user
 * country from two sources, then splits the servers by that country. The split servers are spread
 * into buckets by the configured weight percentages, and the buckets become one list using the
 * per-bucket ping amounts. Each stage feeds the next, so the three serverSorter calls must stay in
 * this order. Debug logs record every stage, and the current server may be appended at the end.
 */
package app.functions

import app.bucket.BucketPlanner
import app.connect3.Server
import app.connect3.hasAddress
import app.mapping2.ThunkA
import app.remoteconfig2.EffectMapper
import feature.ping.SplitServers
import feature.ping.PingData
import feature.ping.PingServerConfig
import feature.ping.PingServerKeys
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first as collectFirst
import logging.LogLevel2
import logging.LogMessage.LogEventMessage
import logging.Logger
import logging.Logger.LoggerFactory
import logging.tagOf

class ServerListAnalyzer(
    private val listSource: ThunkA,
    private val countrySource: EffectMapper,
    private val serverSorter: BucketPlanner
) : TripleFunction {
    // Appends the given server only when it has an address and its host is already among the servers.
    private fun prioritizeUserCountry(
        list: List<Server>,
        server: Server,
        servers: List<Server>
    ): List<Server> =
        if (!server.hasAddress() || !servers.containsCountry(server)) {
            // Returns the plan unchanged when the current server has no address or its host
            // matches none of the input servers. For example, if the input hosts are a and b and
            // the current host is c, nothing is added.
            list
        } else list + server

    private fun List<Server>.containsCountry(server: Server) =
        this.any { it.host == server.host }

    override suspend fun invoke(servers: List<Server>, currentServer: Server): List<Server> {
        // collectFirst suspends until the first emission; a value that is not PingData throws
        // ClassCastException here.
        val pingData = countrySource.map(PingServerConfig).collectFirst() as PingData
        // listSource is called and its result cast to a Flow, whose first element must be a String
        // or the cast throws.
        val userCountry = (listSource() as Flow<*>).collectFirst() as String
        // percentages and amountList follow the order of pingData.buckets, so index i in each list
        // describes the same bucket.
        val percentages =
            pingData.buckets.map { it.weightPercent.value }
        val amountList = pingData.buckets.map { it.pingAmount }

        with(PingServerKeys.key(tagOf(this))) {
            // takeIf yields null when DEBUG is disabled, so the message lambda never runs and
            // these strings are never built.
            LoggerFactory.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(level = LogLevel2.DEBUG, tag = this) { LogEventMessage("percentages: $percentages") }
            LoggerFactory.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(level = LogLevel2.DEBUG, tag = this) { LogEventMessage("userCountry: $userCountry") }
            LoggerFactory.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }?.log(level = LogLevel2.DEBUG, tag = this) {
                    LogEventMessage("amountList: $amountList")
                }
            LoggerFactory.get()
                .takeIf { it.isEnabled(LogLevel2.DEBUG) }
                ?.log(level = LogLevel2.DEBUG, tag = this) {
                    LogEventMessage("clusterCoordinates:\n${pingData.clusterCoordinate.entries.joinToString("\n")}")
                }
        }

        // The same userCountry that was logged above decides which servers count as the user's
        // country.
        val sortedServers: SplitServers =
            serverSorter.partitionByName(servers, userCountry)

        with(PingServerKeys.key(tagOf(this))) {
            LoggerFactory.get()
                .takeIf { logLevel -> logLevel.isEnabled(LogLevel2.DEBUG) }?.log(LogLevel2.DEBUG, this) {
                    LogEventMessage(
                        "sortServersUserCountry:\n${sortedServers.userCountryServers.joinToString(separator = "\n", transform = Server::toSummary)}"
                    )
                }
            LoggerFactory.get()
                .takeIf { logLevel -> logLevel.isEnabled(LogLevel2.DEBUG) }?.log(LogLevel2.DEBUG, this) {
                    LogEventMessage(
                        "sortServersOtherCountry:\n${sortedServers.otherCountryServers.joinToString(separator = "\n", transform = Server::toSummary)}"
                    )
                }
        }

        // Each inner list is one bucket of servers, built from both groups of the split and the
        // weight percentages.
        val sortResult: List<List<Server>> =
            serverSorter.assignBuckets(sortedServers, percentages)

        // Buckets are logged with one-based numbers, so bucket_1 is index 0 of sortResult.
        for ((i, bucket) in sortResult.withIndex()) {
            with(PingServerKeys.key(tagOf(this))) {
                Logger.LoggerFactory.get()
                    .takeIf { logLevel -> logLevel.isEnabled(LogLevel2.DEBUG,) }
                    ?.log(LogLevel2.DEBUG, this) {
                        LogEventMessage(
                            "bucket_${i + 1}:\n${bucket.joinToString(separator = "\n", transform = Server::toSummary)}"
                        )
                    }
            }
        }
        // The amounts are paired with the buckets by position, and the current server's check uses
        // the original input list rather than the plan.
        return prioritizeUserCountry(
            serverSorter.planBuckets(sortResult, amountList),
            currentServer,
            servers
        )
    }
}
