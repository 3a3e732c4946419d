/*
 * Bundles V2rayConfig parameters with a local port and certificate path.
 */
package app.vpn5

import app.vpn.connection.V2rayConfig

data class VpnConfig(
    val vpnParams: V2rayConfig,
    val localPort: Int,
    val certificatePath: String,
)
