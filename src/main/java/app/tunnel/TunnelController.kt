package app.tunnel

import app.vpn5.VpnTunnelConfig

/**
 * The tun interface of a VpnService (app.vpn6.VpnTunnel, written in Java, hence the plain JVM names of the results):
 * opened once, closed, sockets protected, the service stopped.
 */
@Suppress("INAPPLICABLE_JVM_NAME")
interface TunnelController {
    fun stopService()

    @JvmName("closeTunnel")
    fun closeTunnel(): Result<Unit>

    @JvmName("openTunnel")
    fun openTunnel(config: VpnTunnelConfig): Result<Int>

    fun protectSocket(socket: Int)
}
