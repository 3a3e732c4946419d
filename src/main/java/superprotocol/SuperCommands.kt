package superprotocol

import app.router.BannerContent
import app.vpn.connection.V2rayConfig

/** Connect through the Super protocol's service (app.superservice.StartSuperServiceLauncher). */
data class ConnectSuperCmd(val config: V2rayConfig) : BannerContent

/** Stop the Super protocol's service (app.superservice.StopSuperServiceLauncher). */
data object StopSuperCmd : BannerContent
