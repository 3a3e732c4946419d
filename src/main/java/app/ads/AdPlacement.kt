package app.ads

import app.router.Marker

/**
 * An ad placement, named as the ad configuration names it; the router navigates to it to show
 * the ad.
 */
sealed class AdPlacement : Marker {
    abstract val placementName: String

    companion object {
        /** The full-screen ad slot with this placement name, or null for any other name. */
        fun fromKey(placementName: String): AdPlacement? =
            listOf(
                AdSlot.SplashScreen,
                AdSlot.VpnStart,
                AdSlot.ConnectionReport,
                AdSlot.IpInfo,
                AdSlot.ServerList,
            ).firstOrNull { it.placementName == placementName }
    }
}
