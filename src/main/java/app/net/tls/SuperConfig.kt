package app.net.tls

import app.vpn5.VpnConfig

/**
 * The Super protocol's config file for this connection: the server and its credentials, the local proxy's port and
 * the server's certificate, with TLS checked and the TCP options off but no-delay and keep-alive.
 */
internal fun VpnConfig.createConfig() = SuperProtoConfigDto(
    remoteAddr = vpnParams.ipAddress,
    remotePort = vpnParams.port,
    password = listOf(vpnParams.password),
    token = vpnParams.token,
    localAddr = "127.0.0.1",
    localPort = localPort,
    logLevel = 1,
    isEnableIpV6 = false,
    ssl = SuperSsl(
        certPath = certificatePath,
        verify = true,
        isVerifyHostname = true,
        cipher = "",
        cipherTls13 = "",
        alpn = listOf("h2", "http/1.1"),
        sni = vpnParams.ipAddress,
    ),
    tcp = SuperTcp(isNoDelay = true, isKeepAlive = true, isReusePort = false, isFastOpen = false, fastOpenQlen = 20),
    remoteServerRemark = vpnParams.country.name,
)
