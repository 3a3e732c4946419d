/*
 * Bundles the servers of one country with summary figures for the whole group, and picks the one
 * with the lowest ping.
 */
package app.connect3

import kotlin.time.Duration

data class ServerGroup(
    val country: String,
    val countryName: String,
    val serverList: List<Server>,
    val load: Int,
    val isPremium: Boolean,
    val pingTime: Duration,
    val distanceKm: Int
) {
    /**
     * minBy throws on an empty serverList. On a tie, the first server listed wins.
     */
    fun getFastestServer(): Server {
        return serverList.minBy { it.pingTime }
    }

    val hasPingTime: Boolean
        get() = pingTime != Duration.INFINITE
}
