/*
 * Defines the five interstitial placements, each pairing a placement name with an ad unit id
 * string.
 */
package app.ads

/**
 * AdSlot copies both values from these objects and its fromName matches on adUnitId, so renaming
 * an id here changes which strings that lookup accepts. SplashScreen shares its placement name
 * with AppOpenAdSlot.SplashScreen.
 */
sealed class InterstitialAdSlot(override val placementName: String, val adUnitId: String) : AdPlacement() {
    // Splash: app_launch_full
    data object SplashScreen : InterstitialAdSlot(
        placementName = "app_launch_full",
        adUnitId = "splash_screen_interstitial_ad",
    )

    // VPN Start: vpn_connection_status_full
    data object VpnStart : InterstitialAdSlot(
        placementName = "vpn_connection_status_full",
        adUnitId = "interstitial_ad_on_vpn_start_screen_id",
    )

    // Connection Report: vpn_disconnection_status_full
    data object ConnectionReport : InterstitialAdSlot(
        placementName = "vpn_disconnection_status_full",
        adUnitId = "interstitial_ad_on_report_screen_id",
    )

    // IP Info: ip_info_exit
    data object IpInfo : InterstitialAdSlot(
        placementName = "ip_info_exit",
        adUnitId = "interstitial_ad_on_ip_info_screen_id",
    )

    // Server List: server_list_exit
    data object ServerList : InterstitialAdSlot(
        placementName = "server_list_exit",
        adUnitId = "interstitial_ad_on_server_list_screen_exit_id",
    )
}
