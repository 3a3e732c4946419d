/*
 * Pairs an optional fake-IP address range with a local port.
 */
package app.vpn5

data class ProxyInfo(
    val fakeIpRange: IpAddressInfo?,
    val localPort: Int,
)
