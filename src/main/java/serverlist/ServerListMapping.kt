package serverlist

import app.connect3.Server
import app.model2.ServersData
import app.serverlist2.ServerListResponse
import kotlin.time.Duration
import kotlinx.datetime.Instant
import serverlist.data.dto.ServerDto

/**
 * The stored form of a server list response. Servers start unpinged, with no distance and never
 * connected; a server without its own services uses the list's default services.
 */
fun toServersData(response: ServerListResponse, wasSuccessfulRemoteFetch: Boolean): ServersData =
    ServersData(
        servers = response.servers.map { it.toServer(isPremium = false) },
        vipServers = response.vipServers.map { it.toServer(isPremium = true) },
        freeOptimalClusters = response.freeOptimalClusters,
        vipOptimalClusters = response.vipOptimalClusters,
        defaultServiceData = response.defaultServices,
        modes = response.modes,
        meta = response.meta,
        templates = response.templates,
        wasSuccessfulRemoteFetch = wasSuccessfulRemoteFetch,
    )

private fun ServerDto.toServer(isPremium: Boolean): Server =
    Server(
        load = load,
        country = country,
        countryName = countryName,
        aliasName = aliasName,
        host = host,
        password = password,
        serviceData = services.orEmpty(),
        pingTime = Duration.INFINITE,
        distanceKm = Int.MAX_VALUE,
        isPremium = isPremium,
        port = 0,
        connectedAtMillis = Instant.fromEpochMilliseconds(0),
        isAutoSelected = false,
    )
