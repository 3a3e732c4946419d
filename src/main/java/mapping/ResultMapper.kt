package mapping

import app.connect3.Server
import com.quarato.feature.widget.vpnConnection.domain.entity.ServerInfo

/** The server the widget shows: its country code (for the flag) and its country's name. */
object ResultMapper {
    fun map(server: Server): ServerInfo = ServerInfo(country = server.country, countryName = server.countryName)
}
