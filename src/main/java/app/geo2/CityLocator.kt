package app.geo2

import app.serverlist2.ServerListResponse

/**
 * Loads one server list from the source at the given address.
 */
interface CityLocator {
    suspend fun locate(city: String): Result<ServerListResponse>
}
