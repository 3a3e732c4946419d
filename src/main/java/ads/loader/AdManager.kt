/*
 * Loads AdMob ads for a given ad unit and reports whether AdMob ads are already cached. loadAd
 * picks a private loader by unit type; each loader calls adNetwork, warns on failure, and on
 * success wraps the ad in the matching AdType variant, while failures pass through unchanged. Both
 * native loaders share loadNativeAd and differ only in which NativeAdEvents listener gets the ad's
 * events. The availability checks only read adCache for the AD_MOB platform and never trigger a
 * load.
 */
package ads.loader

import ads.admob3.AdMobLoader
import ads.events.NativeAdEvent
import ads.nativead.NativeAdEvents
import app.advertising.AdUnit
import app.advertising.AdUnitType
import ads.admob.AdsLoader
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler as AdCache
import com.google.android.gms.ads.nativead.NativeAd
import logging.log
import logging.warn

internal class AdManager(
    private val adNetwork: AdMobLoader,
    private val adCache : AdCache,
    private val nativeBannerListener: NativeAdEvents,
    private val nativeInterstitialListener: NativeAdEvents
) : AdsLoader {

    /**
     * Returns the wrapped ad or the network's failure as a Result, but a Banner unit throws
     * instead of returning a failure, so callers must filter Banner units out or catch the
     * exception.
     */
    override suspend fun loadAd(adUnit: AdUnit): Result<Any> {
        log { "loading AdMob ad: " + adUnit.identifier }
        return when (adUnit.adUnitType) {
            AdUnitType.Interstitial -> loadInterstitialAd(adUnit.identifier)
            AdUnitType.AdvancedNavBanner -> loadNativeBannerAd(adUnit.identifier)
            AdUnitType.AdvancedNav -> loadNativeInterstitialAd(adUnit.identifier)
            AdUnitType.AppOpen -> loadAppOpenAd(adUnit.identifier)

            AdUnitType.Banner -> throw IllegalArgumentException("AdMob banners are not supported for the background download")
        }
    }

    fun isBannerAdAvailable(): Boolean {
        // Availability means only that the cache lookup returned a successful Result; the cached
        // ad itself is discarded here.
        val isAvailable : Boolean = adCache.getNativeBannerAd(SupportedMediationPlatform.AD_MOB).isSuccess

        log { "is cached banner ad available: " + isAvailable }
        return isAvailable
    }
    fun isFullScreenAdAvailable(): Boolean {
        // Reports true when either a cached full-screen ad or a cached native ad exists for
        // AD_MOB, so both kinds count toward this one check.
        val isAvailable : Boolean = adCache.getFullScreenAd(SupportedMediationPlatform.AD_MOB).isSuccess || adCache.getNativeAd(SupportedMediationPlatform.AD_MOB).isSuccess
        log {"is cached full screen ad available: " + isAvailable}
        return isAvailable

    }
    fun isAppOpenAdAvailable(): Boolean {
        val isAvailable : Boolean = adCache.getAppOpenAd(SupportedMediationPlatform.AD_MOB).isSuccess
        log { "is cached appOpen ad available: " + isAvailable }
        return isAvailable
    }

    /**
     * Events go only to the interstitial listener; the banner listener gets events only through
     * the callback bound in loadNativeBannerAd.
     */
    fun onNativeAdEvent(event: NativeAdEvent) {
        nativeInterstitialListener.emit(event)
    }

    private suspend fun loadAppOpenAd(adUnitId: String): Result<Any> {
        val result = adNetwork.loadAppOpenAd(adUnitId)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during appOpen ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob loadAppOpenAd: " + result.getOrThrow().responseInfo + " for " + adUnitId } }

        // A failed Result is returned as is, which fits Result<Any> because Result's type
        // parameter is covariant.
        return if (result.isSuccess) Result.success(AdType.AppOpenAd(result.getOrThrow())) else result
    }

    private suspend fun loadInterstitialAd(adUnitId: String): Result<Any> {
        val result = adNetwork.loadInterstitialAd(adUnitId)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during interstitial ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob interstitial ad: " + result.getOrThrow() + " for " + adUnitId } }
        return if (result.isSuccess) Result.success(AdType.FullScreenAd(result.getOrThrow())) else result
    }

    /**
     * onEvent is passed to the network loader so that each loaded ad reports its events to the
     * listener chosen by the caller.
     */
    private suspend fun loadNativeAd(adUnitId: String, onEvent: (NativeAdEvent) -> Unit): Result<NativeAd>{
        val result = adNetwork.loadNativeAd(adUnitId, onEvent)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during native ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob native ad: " + result.getOrThrow() } }
        return result
    }

    private suspend fun loadNativeBannerAd(adUnitId: String) : Result<Any> {
        val result = loadNativeAd(adUnitId, nativeBannerListener::emit)
        // A failure is warned here with a banner message, in addition to the generic warning
        // already logged by loadNativeAd.
        result.exceptionOrNull()?.let { warn(it) {"an error occurred during native banner ad loading"} }
        if (result.isSuccess) { log { "successfully loaded AdMob native banner ad: " + result.getOrThrow() + " for " + adUnitId} }
        return if (result.isSuccess) Result.success(AdType.NativeBanner(result.getOrThrow())) else result
    }
    private suspend fun loadNativeInterstitialAd(adUnitId: String) : Result<Any> {
        val result = loadNativeAd(adUnitId, nativeInterstitialListener::emit)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during native interstitial ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob native full screen ad: " + result.getOrThrow() + " for " + adUnitId } }
        // Interstitial natives are wrapped as AdType.NativeAd and banner natives as
        // AdType.NativeBanner, so callers can tell the two apart only by the variant.
        return if (result.isSuccess) Result.success(AdType.NativeAd(result.getOrThrow())) else result
    }

}
