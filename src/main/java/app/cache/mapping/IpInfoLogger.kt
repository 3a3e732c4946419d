/*
 * Pairs the server-side and remote-side IP info logs in one value.
 */
package app.cache.mapping

data class IpInfoLogger(
    val serverIpInfoLog: IpInfoLog,
    val remoteIpInfoLog: IpInfoLog
)
