/*
 * Defines banner placements, each pairing a placement name with a CtaSize variant passed up to the
 * base class. BannerAdWithType takes a SizedVariant and keeps it public as adType, while
 * BannerAdBase always passes RegularVariant.
 */
package app.ads

import app.ads.CtaSize.RegularVariant
import app.ads.CtaSize.SizedVariant

sealed class BannerAdScreen(override val placementName: String, private val adPlacement: CtaSize) : AdPlacement() {
    sealed class BannerAdWithType(
        placementName: String,
        val adType: SizedVariant,
    ) : BannerAdScreen(placementName, adType)

    sealed class BannerAdBase(
        placementName: String,
    ) : BannerAdScreen(placementName, RegularVariant)

    data object AdOnHomeScreen : BannerAdWithType("home_banner_native", SizedVariant.SmallVariant)

    data object AdOnDisconnectConfirmationScreen : BannerAdWithType("vpn_disconnect_confirmation_banner_native", SizedVariant.SmallVariant)

    data object AdOnServerListScreen : BannerAdBase("vpn_server_list_banner")

    data object AdOnConnectionReportScreen : BannerAdWithType("connect_report_banner_native", SizedVariant.BigCtaVariant)

    data object AdOnIpInfoScreen : BannerAdWithType("ip_info_banner_native", SizedVariant.BigCtaVariant)

    /**
     * None has an empty name and is left out of the fromName list, so a lookup never returns it.
     */
    data object None : BannerAdScreen("", RegularVariant)

    companion object {
        /**
         * Linear search over five objects; for example "ip_info_banner_native" returns
         * AdOnIpInfoScreen and "" returns null.
         */
        fun fromName(placementName: String): BannerAdScreen? =
            listOf(
                AdOnHomeScreen,
                AdOnDisconnectConfirmationScreen,
                AdOnServerListScreen,
                AdOnConnectionReportScreen,
                AdOnIpInfoScreen,
            ).firstOrNull { it.placementName == placementName }
    }
}
