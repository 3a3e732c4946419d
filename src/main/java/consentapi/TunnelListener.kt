package consentapi

/** Told of each switch of the VPN tunnel, with the tunnel's (server's) country. */
interface TunnelListener {
    suspend fun onTunnelChange(tunnel: String): Result<Unit>
}
