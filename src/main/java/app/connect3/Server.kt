/*
 * Holds one server entry as an immutable, serializable value, with a one-line text summary and a
 * placeholder instance. Changes go through copy. ServerListTabViewState uses Server.empty as its
 * default current server.
 */
package app.connect3

import kotlin.time.Duration
import kotlinx.datetime.Instant
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.model2.ServiceProtocol

@Serializable
@SerialName("com.quarato.feature.serverlist.domain.entity.Server")
data class Server(val load: Int,
                  val country: String,
                  val countryName: String,
                  val aliasName: String,
                  val host: String,
                  val password: String,
                  val serviceData: List<ServiceProtocol>,
                  val pingTime: Duration,
                  @SerialName("distance")
                  val distanceKm: Int,
                  val isPremium: Boolean,
                  val port: Int,
                  val connectProtocol: ConnectProtocol? = null,
                  val connectedAtMillis: Instant,
                  val isAutoSelected: Boolean) {

    /**
     * The literal "Km" continues the distance field, so a distance of 12 prints as "D: 12Km". The
     * password and port are left out.
     */
    fun toSummary() = "H: $host | CC: $country | C: $countryName | A: $aliasName | D: $distanceKm" +
            "Km | P: $pingTime | L: $load"

    companion object {
        /**
         * The ping is infinite and the distance is Int.MAX_VALUE, so by ping or distance this
         * entry never ranks ahead of another server.
         */
        val empty = Server(load = 0, country = "", countryName = "", aliasName = "", host = "",
                           password = "", serviceData = listOf(), pingTime = Duration.INFINITE,
                           distanceKm = Int.MAX_VALUE, isPremium = false, port = 0,
                           connectedAtMillis = Instant.fromEpochMilliseconds(0), isAutoSelected = false)
    }
}
