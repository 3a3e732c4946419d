/*
 * Implements ConfigStore on top of the Cymetix library: startTunnel passes a tun file descriptor
 * and a local SOCKS5 address to Cymetix.start, and stopTunnel calls Cymetix.stop. startTunnel also
 * keeps the local port in socksPort, so that checkConnectivity can send its probe through the same
 * SOCKS5 proxy. Call startTunnel first, or the probe goes to port 0. The DNS servers, MTU, route
 * and tun address are fixed values. Failures are logged through reportResult.
 */
package app.keystore

import app.velvevio.flatten
import app.velvevio.runCatchingSuspend
import app.logging3.LogTags.tag as appLogTag
import app.tunnelconfig.ConfigStore
import app.vpn5.ConnectivityResult
import app.vpn5.IpAddressInfo
import app.vpn5.ProxyInfo
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import logging.logDebug
import logging.logError
import cymetix.Cymetix
import cymetix.CymetixRequestOptions
import cymetix.CymetixStartOptions

class ProxyController (private val context: CoroutineDispatcher = Dispatchers.Default) : ConfigStore {
    /**
     * Stays 0 until startTunnel sets it, and only checkConnectivity reads it.
     */
    private var socksPort = 0

    override suspend fun stopTunnel(): Result<Unit> {
        return runCatchingSuspend(context) {
            logDebug(appLogTag) { "stop proxy" }
            Cymetix.stop()
        }.reportResult()
    }

    override fun getDnsServers(): List<String> {
        return listOf("8.8.8.8", "8.8.4.4", "1.1.1.1", "1.0.0.1")
    }

    override fun getMtu(): Int {
        return 1500
    }

    override fun getRoutes(): List<IpAddressInfo> {
        // A prefix length of 0 matches every IPv4 address, so all IPv4 traffic is routed into the
        // tunnel.
        return listOf(IpAddressInfo("0.0.0.0", 0))
    }

    override suspend fun checkConnectivity(timeout: Duration): ConnectivityResult {
        return runCatchingSuspend(context) {
            val requestOptions = CymetixRequestOptions().apply {
                setUrl("http://10.8.0.1:11111/whoami.txt")
                setProxyAddr("127.0.0.1:${socksPort}")
                setTimeOut(timeout.inWholeMilliseconds)
            }
            val content = Cymetix.makeRequestWithSocks5(requestOptions)
            // Only a body that reads exactly "true" after trimming counts as success; any other
            // reply is reported as AUTH_ERROR.
            if (content.trim().toString() == "true") {
                ConnectivityResult.SUCCESS
            } else {
                ConnectivityResult.AUTH_ERROR
            }
        }.getOrElse { e ->
            logError(throwable = e)
            // Any thrown exception, including a timeout, becomes NETWORK_ERROR instead of
            // propagating.
            ConnectivityResult.NETWORK_ERROR
        }
    }

    override suspend fun startTunnel(fd: Int, proxyInfo: ProxyInfo): Result<Unit> {
        // map checks the return code inside the outer Result, and flatten then joins both levels,
        // so a thrown exception and a -1 code both end up as a failure.
        return (
            runCatchingSuspend(context) {
                val socks5Server = "127.0.0.1:" + proxyInfo.localPort
                val startOptions = CymetixStartOptions().apply {
                    setTunFd(fd.toLong())
                    setSocks5Server(socks5Server)
                    setEnableIPv6(false)
                    setAllowLan(false)
                    setMTU(1500L)
                    // An empty string is passed when proxyInfo has no fake IP range.
                    setFakeIPRange(proxyInfo.fakeIpRange?.cidr ?: "")
                }
                // This is set before Cymetix.start runs, so it holds the new port even when
                // starting fails.
                socksPort = proxyInfo.localPort
                Cymetix.setLoglevel("error")
                val rc = Cymetix.start(startOptions)
                rc
            }.map {
                // A return code of -1 means the tunnel could not be started
                if (it == -1L) {
                    Result.failure<Unit>(InterruptedException("can not start the supper proxy"))
                } else {
                    Result.success(Unit)
                }
            }
        ).flatten().onFailure {
            // stopTunnel's own result is not used here, so the start failure is what reportResult
            // logs and what is returned.
            stopTunnel()
        }.reportResult()
    }

    override fun getTunAddresses(): List<IpAddressInfo> {
        return listOf(IpAddressInfo("172.19.0.1", 30))
    }
}
