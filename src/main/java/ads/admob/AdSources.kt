package ads.admob

import app.advertising.AdCache
import app.advertising.AdType

/** The AdMob full-screen (interstitial) ad that the ad cache holds, or null. */
fun interface FullScreenAdSource : () -> AdCache?

/** The AdMob full-screen native ad that the ad cache holds, or null. */
fun interface NativeAdLookupSource : () -> AdCache?

/** The AdMob app-open ad that the ad cache holds, or null. */
fun interface AppOpenAdSource : () -> AdCache?

/** Told of each AdMob ad that is about to be shown: it leaves the ad cache. */
fun interface AdStateSink : (AdType) -> Unit

/** The AdMob full-screen native ads of the ad cache, one after another. */
interface NativeAdStreamSource : () -> kotlinx.coroutines.flow.Flow<Any?>

/** Told of the full-screen native ad taken from the ad cache to be shown. */
fun interface NativeAdConsumer : (AdType) -> Unit

/** The full-screen native ad screen was closed. */
interface DismissBannerAction : suspend () -> Unit
