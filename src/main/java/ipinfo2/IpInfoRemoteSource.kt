package ipinfo2

import ipinfo.data.IpInfoDataDto
import java.net.Proxy

/** Loads the IP info from the IP-checker endpoints, through [proxy] when one is given. */
interface IpInfoRemoteSource {
    suspend fun loadIpInfo(proxy: Proxy?): Result<IpInfoDataDto>
}

/** Endpoints tried when the remote config names none. */
val defaultIpInfoEndpoints: List<String> = listOf(
    "https://ipinfo.service.example/v1/ip",
    "https://ipinfo.backup.example/v1/ip",
)
