/*
 * Defines five ad slots that each copy their placement name and ad unit id from the
 * InterstitialAdSlot object of the same name, so both hierarchies stay in step. The companion maps
 * an id string back to its slot.
 */
package app.ads

sealed class AdSlot(override val placementName: String, val adUnitId: String) : AdPlacement() {
    data object SplashScreen : AdSlot(
        InterstitialAdSlot.SplashScreen.placementName,
        InterstitialAdSlot.SplashScreen.adUnitId,
    )

    data object VpnStart : AdSlot(
        InterstitialAdSlot.VpnStart.placementName,
        InterstitialAdSlot.VpnStart.adUnitId,
    )

    data object ConnectionReport : AdSlot(
        InterstitialAdSlot.ConnectionReport.placementName,
        InterstitialAdSlot.ConnectionReport.adUnitId,
    )

    data object IpInfo : AdSlot(
        InterstitialAdSlot.IpInfo.placementName,
        InterstitialAdSlot.IpInfo.adUnitId,
    )

    data object ServerList : AdSlot(
        InterstitialAdSlot.ServerList.placementName,
        InterstitialAdSlot.ServerList.adUnitId,
    )

    companion object {
        // Matched against the interstitial ad unit ids.
        fun fromName(screenName: String): AdSlot? {
            // Only exact, case-sensitive ad unit id strings match; a placement name such as
            // "app_launch_full", or any unknown string, falls through to null.
            return when (screenName) {
                InterstitialAdSlot.SplashScreen.adUnitId -> SplashScreen
                InterstitialAdSlot.VpnStart.adUnitId -> VpnStart
                InterstitialAdSlot.ConnectionReport.adUnitId -> ConnectionReport
                InterstitialAdSlot.IpInfo.adUnitId -> IpInfo
                InterstitialAdSlot.ServerList.adUnitId -> ServerList
                else -> null
            }
        }
    }
}
