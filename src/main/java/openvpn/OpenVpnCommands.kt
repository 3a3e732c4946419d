package openvpn

import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import app.vpn.connection.V2rayConfig
import engines.TunnelEngine
import ikev2.endpoint
import transport.OpenVpnTransport

/** Connect through the OpenVPN engine (ics-openvpn's service, [OpenVpnLauncher]) over [protocol]. */
data class ConnectOpenVpnCmd(val protocol: OpenVpnTransport, val config: V2rayConfig) : BannerContent

/** Stop the OpenVPN engine ([OpenVpnLauncher]). */
data object StopOpenVpnCmd : BannerContent

/**
 * Hands the OpenVPN commands to the engine: ics-openvpn's VpnService is not in the build, so the engine stand-in runs
 * the connection to the command's server (or location) over its transport.
 */
class OpenVpnLauncher(private val engine: TunnelEngine) : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        when (screen) {
            is ConnectOpenVpnCmd -> engine.start("${screen.config.endpoint()}/${screen.protocol.name.lowercase()}")
            is StopOpenVpnCmd -> engine.stop()
        }
    }
}
