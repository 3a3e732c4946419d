package ads.loader

import ads.admob3.AdMobLoader
import ads.cache.AdCache
import ads.events.NativeAdEvent
import ads.mapping.formatString
import ads.mapping.toAppOpenAd
import ads.mapping.toInterstitialAd
import ads.mapping.toNativeAd
import ads.mapping.toNativeBannerAd
import ads.nativead.NativeAdEvents
import app.advertising.AdUnit
import app.advertising.AdUnitType
import app.advertising.LoadedAd
import app.handler2.SessionHandler
import com.google.android.gms.ads.nativead.NativeAd
import logging.log
import logging.warn

class AdManager(
    private val adNetwork: AdMobLoader,
    private val adCache : AdCache,
    private val nativeBannerListener: NativeAdEvents,
    private val nativeInterstitialListener: NativeAdEvents
) : SessionHandler {

    /**
     * Each supported unit type is dispatched to its own loader and wrapped in the matching
     * LoadedAd subtype.
     */
    override suspend fun loadAd(adUnit: AdUnit): Result<Any> {
        log { "loading AdMob ad: " + adUnit.identifier }
        return when (adUnit.adUnitType) {
            AdUnitType.Interstitial -> loadInterstitialAd(adUnit.identifier)
            AdUnitType.AdvancedNavBanner -> loadNativeBannerAd(adUnit.identifier)
            AdUnitType.AdvancedNav -> loadNativeInterstitialAd(adUnit.identifier)
            AdUnitType.AppOpen -> loadAppOpenAd(adUnit.identifier)

            // Banner units throw instead of returning a failed Result, so callers of loadAd must
            // catch this exception as well as check the Result.
            AdUnitType.Banner -> throw IllegalArgumentException("AdMob banners are not supported for the background download")
        }
    }

    override fun isBannerAdAvailable(): Boolean {
        val isAvailable : Boolean = adCache.nativeBannerAd() != null

        log { "is cached banner ad available: " + isAvailable }
        return isAvailable
    }
    override fun isFullScreenAdAvailable(): Boolean {
        // Either cached interstitial type counts, so this is true when only a native interstitial
        // is cached.
        val isAvailable : Boolean = adCache.interstitialAd() != null || adCache.nativeInterstitialAd() != null
        log {"is cached full screen ad available: " + isAvailable}
        return isAvailable

    }
    override fun isAppOpenAdAvailable(): Boolean {
        val isAvailable : Boolean = adCache.appOpenAd() != null
        log { "is cached appOpen ad available: " + isAvailable }
        return isAvailable
    }

    /**
     * Events passed here reach only the native interstitial listener; native banner events reach
     * their listener only through the callback bound when the ad is loaded.
     */
    override fun onNativeAdEvent(event: NativeAdEvent) {
        nativeInterstitialListener.onEvent(event)
    }

    private suspend fun loadAppOpenAd(adUnitId: String): Result<Any> {
        val result = adNetwork.loadAppOpenAd(adUnitId)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during appOpen ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob loadAppOpenAd: " + result.getOrThrow().responseInfo + " for " + adUnitId } }

        // getOrThrow cannot throw here because isSuccess was checked first. A failure is returned
        // unchanged, with its original exception, as a Result<Any>.
        return if (result.isSuccess) Result.success(LoadedAd.AppOpen(result.getOrThrow().toAppOpenAd())) else result
    }

    private suspend fun loadInterstitialAd(adUnitId: String): Result<Any> {
        val result = adNetwork.loadInterstitialAd(adUnitId)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during interstitial ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob interstitial ad: " + result.getOrThrow().formatString() + " for " + adUnitId } }
        return if (result.isSuccess) Result.success(LoadedAd.Interstitial(result.getOrThrow().toInterstitialAd())) else result
    }

    /**
     * This returns the raw NativeAd so the banner and interstitial paths can wrap it differently.
     * onEvent is the listener that receives that ad's events.
     */
    private suspend fun loadNativeAd(adUnitId: String, onEvent: (NativeAdEvent) -> Unit): Result<NativeAd>{
        val result = adNetwork.loadNativeAd(adUnitId, onEvent)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during native ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob native ad: " + result.getOrThrow().formatString() } }
        return result
    }

    private suspend fun loadNativeBannerAd(adUnitId: String) : Result<Any> {
        val result = loadNativeAd(adUnitId, nativeBannerListener::onEvent)
        result.exceptionOrNull()?.let { warn(it) {"an error occurred during native banner ad loading"} }
        if (result.isSuccess) { log { "successfully loaded AdMob native banner ad: " + result.getOrThrow().formatString() + " for " + adUnitId} }
        return if (result.isSuccess) Result.success(LoadedAd.NativeBanner(result.getOrThrow().toNativeBannerAd())) else result
    }
    private suspend fun loadNativeInterstitialAd(adUnitId: String) : Result<Any> {
        val result = loadNativeAd(adUnitId, nativeInterstitialListener::onEvent)
        result.exceptionOrNull()?.let { warn(it) { "an error occurred during native interstitial ad loading" } }
        if (result.isSuccess) { log { "successfully loaded AdMob native full screen ad: " + result.getOrThrow().formatString() + " for " + adUnitId } }
        return if (result.isSuccess) Result.success(LoadedAd.NativeInterstitial(result.getOrThrow().toNativeAd())) else result
    }

}
