package app.consent

/** The Google Mobile Ads consent, asked once the VPN is connected, for the server's location. */
fun interface ConsentRepository {
    suspend fun startConsentFlow(serverId: String)
}
