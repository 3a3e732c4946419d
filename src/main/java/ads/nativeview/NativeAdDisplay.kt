/*
 * Draws a native ad into viewGroup using a layout family chosen by placement. The group is cleared
 * and made visible first. The placement name then routes to NativeAdRenderer.renderCompact or
 * renderWithListener, and only the latter receives closeCallback. The method returns true
 * whichever branch runs.
 */
package ads.nativeview

import android.view.View
import android.view.ViewGroup
import app.ads.AdSlot.ConnectionReport as AdSlotConnectionReport
import app.ads.AdSlot.SplashScreen as AdSlotSplashScreen
import app.ads.AdSlot.VpnStart as AdSlotVpnStart
import app.ads.BannerAdScreen.AdOnConnectionReportScreen as BannerAdConnectionReport
import app.ads.BannerAdScreen.AdOnDisconnectConfirmationScreen as BannerAdDisconnectConfirmation
import app.ads.BannerAdScreen.AdOnHomeScreen as BannerAdHome
import app.ads.BannerAdScreen.AdOnIpInfoScreen as BannerAdIpInfo
import app.ads.BannerAdScreen.AdOnServerListScreen as BannerAdServerList
import com.google.android.gms.ads.nativead.NativeAd
import logging.logDebug

object NativeAdDisplay {
    @JvmStatic
    fun displayNativeAd(
        unifiedNativeAd: NativeAd,
        viewGroup: ViewGroup,
        adPlaceId: String,
        adStyle: Int,
        adTheme: AdTheme,
        closeCallback: View.OnClickListener? = null,
    ): Boolean {
        logDebug {
            "inflating native ad, adPlaceId: $adPlaceId, adStyle: $adStyle, adTheme: $adTheme, closeCallback: $closeCallback"
        }
        viewGroup.removeAllViews()
        viewGroup.visibility = View.VISIBLE
        // Branches are checked in order, so if two placement names share a value the first match
        // wins. Banner placements, including the server list, get a compact layout; the ad slots
        // and any unknown placement get the full layout with the close callback.
        when (adPlaceId) {
            BannerAdConnectionReport.placementName,
            BannerAdIpInfo.placementName,
            BannerAdHome.placementName,
            BannerAdDisconnectConfirmation.placementName,
            -> {
                NativeAdRenderer.renderCompact(unifiedNativeAd, adStyle, adTheme, viewGroup)
            }

            AdSlotSplashScreen.placementName,
            AdSlotVpnStart.placementName,
            AdSlotConnectionReport.placementName,
            -> {
                NativeAdRenderer.renderWithListener(unifiedNativeAd, adStyle, adTheme, viewGroup, closeCallback)
            }

            BannerAdServerList.placementName -> {
                NativeAdRenderer.renderCompact(unifiedNativeAd, adStyle, adTheme, viewGroup)
            }

            else -> {
                NativeAdRenderer.renderWithListener(unifiedNativeAd, adStyle, adTheme, viewGroup, closeCallback)
            }
        }

        return true
    }
}
