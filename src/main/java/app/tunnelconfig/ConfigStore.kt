package app.tunnelconfig

import app.vpn5.ConnectivityResult
import app.vpn5.IpAddressInfo
import app.vpn5.ProxyInfo
import kotlin.time.Duration

/** The tunnel from the tun interface to the local proxy (app.keystore.ProxyController): its settings, start, stop and check. */
interface ConfigStore {
    suspend fun stopTunnel(): Result<Unit>
    fun getDnsServers(): List<String>
    fun getMtu(): Int
    fun getRoutes(): List<IpAddressInfo>
    suspend fun checkConnectivity(timeout: Duration): ConnectivityResult
    suspend fun startTunnel(fd: Int, proxyInfo: ProxyInfo): Result<Unit>
    fun getTunAddresses(): List<IpAddressInfo>
}
