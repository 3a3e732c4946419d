package app.geo2

import app.config2.ConfigSource
import app.serverlist2.ServerListResponse
import kotlinx.serialization.json.Json
import welveren.ByteTransformer

/**
 * Loads a server list from a remote address: the body is decoded like the bundled dump and then
 * parsed. A failed download or decoding is returned as a failure.
 */
class ServerListDownloader(
    private val downloader: ConfigSource,
    private val payloadParser: ByteTransformer,
    private val json: Json,
) : CityLocator {
    override suspend fun locate(city: String): Result<ServerListResponse> =
        downloader.load(city).mapCatching { bytes ->
            json.decodeFromString(ServerListResponse.serializer(), payloadParser.transform(bytes))
        }
}
