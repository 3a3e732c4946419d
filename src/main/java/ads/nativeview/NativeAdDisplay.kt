package ads.nativeview

import android.view.View
import android.view.ViewGroup
import app.ads.AdSlot.AdSlotConnectionReport
import app.ads.AdSlot.AdSlotSplashScreen
import app.ads.AdSlot.AdSlotVpnStart
import app.ads.BannerAdScreen.BannerAdConnectionReport
import app.ads.BannerAdScreen.BannerAdDisconnectConfirmation
import app.ads.BannerAdScreen.BannerAdHome
import app.ads.BannerAdScreen.BannerAdIpInfo
import app.ads.BannerAdScreen.BannerAdServerList
import com.google.android.gms.ads.nativead.NativeAd
import logging.logDebug

object NativeAdDisplay {
    /**
     * Clears viewGroup, makes it visible and picks a renderer by placement. Always returns true,
     * even when the ad image is still loading and the view is not yet attached.
     */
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
        // Banner placements use the compact layouts and ignore closeCallback. Slot screens and any
        // unrecognised placement use renderWithListener, which can wire the close button.
        when (adPlaceId) {
            BannerAdConnectionReport.placementName,
            BannerAdIpInfo.placementName,
            BannerAdHome.placementName,
            BannerAdDisconnectConfirmation.placementName,
            -> {
                NativeAdRenderer.renderCompact(unifiedNativeAd, adStyle, adTheme, viewGroup)
            }

            AdSlotSplashScreen.screenName,
            AdSlotVpnStart.screenName,
            AdSlotConnectionReport.screenName,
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
