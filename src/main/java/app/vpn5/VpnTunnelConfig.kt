/*
 * Lists a tunnel's DNS servers, routes, interface addresses and MTU.
 */
package app.vpn5

data class VpnTunnelConfig(
    val dnsList: List<String>,
    val routes: List<IpAddressInfo>,
    val address: List<IpAddressInfo>,
    val mtu: Int,
)
