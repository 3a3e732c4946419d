/*
 * Turns a view state into a report with two IP records, the server's host and country and the
 * looked-up address, then into an analytics event holding both as JSON and whether they match.
 */
package app.cache.mapping

import analytics3.Event
import analytics3.Param
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * Needs both fields equal, so the same ip under different country codes counts as a mismatch.
 */
fun IpInfoLog.sameLocation(otherLoc: IpInfoLog): Boolean {
    return this.ip == otherLoc.ip && this.countryCode == otherLoc.countryCode
}

fun IpInfoLog.toJson(): String {
    return Json.encodeToString(this)
}

fun IpInfoLogger.toAnalyticsEvent(): Event {
    return Event.create(
        "cdp_ip_info_result",
        listOf(
            Param.ofString("server_location_info", serverIpInfoLog.toJson()),
            Param.ofString("ip_location_info", remoteIpInfoLog.toJson()),
            Param.ofString("location_results_match", serverIpInfoLog.sameLocation(remoteIpInfoLog).toString())
        )
    )
}

fun MeldaZoViewState.toReport(): IpInfoLogger {

    return IpInfoLogger(
        serverIpInfoLog = IpInfoLog(
            ip = this.server.host,
            countryCode = this.server.country
        ),
        remoteIpInfoLog = IpInfoLog(
            ip = this.meldaZoIpInfo.ip,
            countryCode = this.meldaZoIpInfo.countryCode
        )
    )

}
