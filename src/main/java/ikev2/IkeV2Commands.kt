package ikev2

import app.router.BannerContent
import app.router.ReplaceHandler
import app.router.WaitRequest
import app.vpn.connection.V2rayConfig
import engines.TunnelEngine

/** Connect through the IKEv2 engine (strongSwan's service, [IkeV2Launcher]). */
data class ConnectIkeV2Cmd(val config: V2rayConfig) : BannerContent

/** Stop the IKEv2 engine ([IkeV2Launcher]). */
data object StopIkeV2Cmd : BannerContent

/**
 * Hands the IKEv2 commands to the engine: strongSwan's VpnService is not in the build, so the engine stand-in runs
 * the connection to the command's server (or location).
 */
class IkeV2Launcher(private val engine: TunnelEngine) : ReplaceHandler {
    override fun handle(screen: BannerContent, directionWaiting: WaitRequest) {
        when (screen) {
            is ConnectIkeV2Cmd -> engine.start(screen.config.endpoint())
            is StopIkeV2Cmd -> engine.stop()
        }
    }
}

/** The server's host and port, else the location's code when the command names no server. */
fun V2rayConfig.endpoint(): String = if (ipAddress.isEmpty()) country.code else "$ipAddress:$port"
