package app.account

import app.callbacks.ResumeCallback
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import kotlinx.coroutines.flow.Flow
import app.flow4.Fetcher
import help.entities.AppReport
import help.entities.CustomField
import help.entities.RecentFailedServer
import help.entities.RecentServer
import app.locale.SupportUtils
import support.diagnostics.DiagnosticField
import app.time3.CurrentTimeContext
import app.vpn.connection.FailedAttempt
import kotlinx.coroutines.flow.first
import java.util.EnumMap

/**
 * Loads information about recently used servers, both successfully connected
 * and failed connection attempts.
 *
 * This class provides the following information:
 * - Recent successful connections (up to 5 servers)
 * - Recent failed connection attempts (up to 5 servers)
 * - Most recent server details (protocol, host, port)
 *
 * The loader uses several sources:
 * - [ResumeCallback] for failed connection history
 * - [Fetcher] for successful connection history
 * - [CurrentTimeContext] for timestamp formatting
 */
internal class RecentServersLoader(
    private val callback: ResumeCallback,
    private val serverSource: Fetcher,
    private val dateFormatter: CurrentTimeContext,
) :
    ResultBuilder {
    /**
     * These are filled as a side effect of summarizeRecentServers. They keep their value until a
     * non-empty history is summarized again.
     */
    private var description = "-"
    private var domain = "-"
    private var port = "-"

    /**
     * Formats the list of recently failed connection attempts into a human-readable string.
     *
     * @param recentFailedServer List of recent failed connection attempts
     * @return Formatted string describing failed connection attempts
     */
    private fun formatLatestServers(recentFailedServer: List<FailedAttempt>): String {
        // An empty list yields null, which is handed to orDash.
        val servers = if (recentFailedServer.isNotEmpty()) {
            // Sorting happens before take(5), so the five most recent failures are kept, newest
            // first.
            recentFailedServer
                .sortedWith(ServerPingComparator())
                .take(5)
                .map { server -> SupportUtils.toDeviceItem(dateFormatter, server) }
                .let { serverList -> RecentFailedServer.formatList(serverList) }
        } else {
            null
        }

        return SupportUtils.orDash(input = servers)
    }

    /**
     * Formats a list of recently successful connections into a human-readable string.
     *
     * @param recentServers List of recently successful connections
     * @return Formatted string describing successful connections
     */
    private fun summarizeRecentServers(recentServers: List<Server>): String {
        val servers = if (recentServers.isNotEmpty()) {
            // updateServerDetails runs after sorting and capping, so the details it records come
            // from the newest connection.
            recentServers
                .sortedWith(ServerScoreComparator())
                .take(5)
                .updateServerDetails()
                .map { SupportUtils.toOtherItem(dateFormatter, it) }
                .let { RecentServer.describe(items = it) }
        } else {
            null
        }

        return SupportUtils.orDash(input = servers)
    }

    /**
     * Updates server details based on the most recent server.
     */
    private fun List<Server>.updateServerDetails(): List<Server> {
        // first() throws on an empty list. The only caller invokes this on a non-empty list.
        val newestServer = this.first()
        val newestServerProfile = newestServer.connectProtocol
        this@RecentServersLoader.description = SupportUtils.orDash(newestServerProfile?.name)
        this@RecentServersLoader.domain = SupportUtils.orDash(newestServer.host)
        this@RecentServersLoader.port = SupportUtils.orDash(newestServer.port.toString())

        return this
    }

    /**
     * Comparator for sorting successful connection history by recency.
     *
     * Orders servers by connection timestamp, with the most recent
     * connections first.
     */
    private class ServerScoreComparator : Comparator<Server> {

        /**
         * Compares two successful connection attempts based on their connection timestamps.
         *
         * @param firstServer First connection to compare
         * @param secondServer Second connection to compare
         * @return Positive if second connection is more recent,
         *         negative if first connection is more recent,
         *         zero if they have the same timestamp
         */
        override fun compare(firstServer: Server, secondServer: Server): Int {
            // The arguments are swapped to sort newest first. For example, timestamps 200 and 100
            // give compareValues(100, 200), which is negative, so 200 comes first.
            return compareValues(secondServer.connectedAtMillis, firstServer.connectedAtMillis)
        }
    }

    /**
     * Comparator for sorting failed connection attempts by recency.
     *
     * Orders servers by failure timestamp, with the most recent
     * failures first.
     */
    private class ServerPingComparator : Comparator<FailedAttempt> {

        /**
         * Compares two failed connection attempts based on their timestamps.
         *
         * @param firstServer First connection to compare
         * @param secondServer Second connection to compare
         * @return Positive if second connection is more recent,
         *         negative if first connection is more recent,
         *         zero if they have the same timestamp
         */
        override fun compare(firstServer: FailedAttempt, secondServer: FailedAttempt): Int {
            // Same swapped order as ServerScoreComparator, giving the most recent failure first.
            return compareValues(secondServer.attemptedAt, firstServer.attemptedAt)
        }
    }

    /**
     * Retrieves the consolidated information about recent successful and failed
     * connection attempts.
     *
     * @return [AppReport] containing all connection history information
     * and server details.
     */
    override suspend operator fun invoke(): AppReport {
        // Building this map runs summarizeRecentServers, which sets description, domain and port.
        // It must complete before customFields reads them.
        val data = EnumMap<DiagnosticField, String>(DiagnosticField::class.java).apply {
            this[DiagnosticField.RECENT_SERVERS] = SupportUtils.formatResult(
                recentServers = summarizeRecentServers(
                    serverSource
                        .fetch<ServersState>(ServersDataStore.instance)
                        .first()
                        .historyServers
                ),
                recentFailedServers = formatLatestServers(
                    @Suppress("UNCHECKED_CAST")
                    (callback.invoke() as Flow<List<FailedAttempt>>)
                        .first()
                )
            )
        }

        // These read the fields set while building the map above. Moving this earlier would send
        // stale or "-" values.
        val customFields = listOf(
            CustomField("30109800276115", description),
            CustomField("30109808933651", domain),
            CustomField("30731090410131", port)
        )

        return AppReport(
            fieldsMap = data,
            customFields = customFields
        )
    }
}
