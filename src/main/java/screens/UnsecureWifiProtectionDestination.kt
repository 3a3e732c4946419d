package screens

import app.router.BannerContent

/**
 * The unsecure Wi-Fi protection screen (ZendeRaActivity).
 */
data object UnsecureWifiProtectionDestination : BannerContent
