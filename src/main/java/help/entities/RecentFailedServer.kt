/*
 * Record of a server that failed, turned into readable text. describe builds one comma-separated
 * line per server, and formatList numbers those lines and joins them with newlines.
 */
package help.entities

import app.connect3.ConnectProtocol
import kotlin.time.Duration

data class RecentFailedServer(
    val aliasName: String,
    val load: Int,
    val country: String,
    val host: String,
    val pingTime: Duration,
    val distance: Int,
    val isPremium: Boolean,
    val port: Int,
    val connectProtocol: ConnectProtocol?,
    val failedAtMillis: String,
    val reason: String
) {
    fun describe(): String {
        // A null protocol prints as NA.
        val protocolDescription = connectProtocol?.name ?: "NA"
        return "Country: $country, " +
                "Alias: $aliasName, " +
                "Host: $host, " +
                "Port: $port, " +
                "Load: $load, " +
                "ConnectProtocol: $protocolDescription, " +
                "Ping: $pingTime, " +
                "Distance: $distance Km, " +
                "Premium: $isPremium, " +
                "FailedAt: $failedAtMillis, " +
                "Reason: $reason"
    }

    companion object {
        fun formatList(list: List<RecentFailedServer>): String {
            // The counter is pre-incremented inside the lambda, so numbering starts at 1: two
            // servers give "1. ..." and "2. ..." on separate lines, and an empty list gives an
            // empty string.
            var index = 0
            return list.joinToString("\n") { "${++index}. " + it.describe() }
        }
    }
}
