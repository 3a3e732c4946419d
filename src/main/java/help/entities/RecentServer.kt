/*
 * Formats servers from the user's connection history as text for a support ticket: each server
 * renders as one comma-separated line, and the companion numbers a list of them.
 */
package help.entities

import app.connect3.ConnectProtocol
import kotlin.time.Duration

/** A server connected to before, as the support ticket's report tells it (see [RecentFailedServer]). */
data class RecentServer(
    val alias: String,
    val load: Int,
    val country: String,
    val host: String,
    val pingTime: Duration,
    val distanceKm: Int,
    val isPremium: Boolean,
    val port: Int,
    val connectProtocol: ConnectProtocol?,
    val localTime: String,
) {
    /**
     * A null protocol prints as NA, and the ping uses Duration's own text, so 1.5 seconds shows as
     * 1.5s.
     */
    fun describe(): String =
        "Country: $country, " +
            "Alias: $alias, " +
            "Host: $host, " +
            "Port: $port, " +
            "Load: $load, " +
            "ConnectProtocol: ${connectProtocol?.name ?: "NA"}, " +
            "Ping: $pingTime, " +
            "Distance: $distanceKm Km, " +
            "Premium: $isPremium, " +
            "ConnectedAt: $localTime"

    /**
     * For two servers the result is "1. Country: ..." then a newline and "2. Country: ..."; an
     * empty list gives an empty string.
     */
    companion object {
        /** Numbers entries from 1, one per line. */
        fun describe(items: List<RecentServer>): String =
            items.withIndex().joinToString("\n") { (index, item) -> "${index + 1}. " + item.describe() }
    }
}
