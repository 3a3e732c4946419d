package app.vpn.service

import app.router.BannerContent
import app.vpn.connection.V2rayConfig

/** Connect through the V2Ray service (app.vpn.launcher2.StartV2rayServiceLauncher). */
data class ConnectV2rayCmd(val config: V2rayConfig) : BannerContent
