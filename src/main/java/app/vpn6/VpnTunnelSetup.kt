/*
 * Builds a VPN tunnel on a VpnService and reads a server config from an Intent. establishTunnel
 * feeds the tunnel config's MTU, addresses, routes and DNS servers, plus the excluded apps, into a
 * Builder. It returns the descriptor, or the caught failure, as a Result. parseConfig needs every
 * string extra to be present and throws otherwise.
 */
@file:JvmName("VpnTunnelSetup")

package app.vpn6

import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.ParcelFileDescriptor
import logging.Logger
import app.vpn.connection.ServerConfig
import app.vpn.connection.V2rayConfig
import app.vpn5.VpnTunnelConfig

/**
 * Function to actually establish the VPN tunnel itself as per the [tunnelConfig].
 */
@JvmName("establishTunnel")
fun VpnService.establishTunnel(
    tunnelConfig: VpnTunnelConfig,
    disallowedApplications: List<String>
): Result<ParcelFileDescriptor> = runCatching {

    // Builder class to establish a Tunnel
    val builder = Builder().apply {
        // setMetered exists only from Android Q, so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            setMetered(false)
        }
        disallowedApplications.forEach {
            addDisallowedApplication(it)
        }
        // name the session after the app's package
        setSession(packageName)
        setMtu(tunnelConfig.mtu)
        // An address that cannot be added throws and fails the whole tunnel, unlike a route.
        tunnelConfig.address.forEach {
            addAddress(it.address, it.prefixLength)
        }
        // a route that cannot be added is logged and skipped
        tunnelConfig.routes.forEach { route ->
            val result = runCatching {
                addRoute(route.address, route.prefixLength)
            }

            result.onFailure { cause ->
                Logger.error(cause) { "failed to add Route: $route" }
            }
        }
        tunnelConfig.dnsList.forEach {
            addDnsServer(it)
        }
    }

    // establish returns null when the tunnel cannot be set up; that becomes an error, so the
    // Result fails.
    builder.establish() ?: error("pfd not established")
}


fun Intent.parseConfig(): V2rayConfig {
    // requireNotNull throws IllegalArgumentException if the extra is absent.
    val country: String = requireNotNull(getStringExtra("country"))

    val countryName: String = requireNotNull(getStringExtra("country_name"))

    val serverIP: String = requireNotNull(getStringExtra("ip_address"))

    // A missing port gives 0 instead of failing.
    val port: Int = getIntExtra("port", 0)

    val userID: String = requireNotNull(getStringExtra("token"))

    val alterID: String = requireNotNull(getStringExtra("password"))


    val vpnService = V2rayConfig(
        ServerConfig(code = country, name = countryName),
        serverIP,
        port,
        userID,
        alterID
    )

    // credentials are left out of the log
    Logger.debug { "V2rayConfig(country=$country, countryName=$countryName, serverIP=$serverIP, port=$port)" }
    return vpnService
}
