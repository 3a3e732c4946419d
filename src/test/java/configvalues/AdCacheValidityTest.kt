/*
 * Robolectric tests of AdCacheManager over a single AdMob AdCache, both sharing one clock that a
 * local variable drives. The first test saves two ad kinds 30 minutes apart, moves to 61 minutes
 * and runs clearOutdatedAds. The second collects the combined full-screen event flow while an
 * interstitial and then an app-open ad are saved.
 */
package configvalues

import ads.cache.AdCache
import ads.loader.AdCacheManager
import advertising.AdvertisingConfigProvider
import app.advertising.AdCacheEvent
import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import serverlocations.awaitWhileLooping
import start.StartApp
import time.CurrentTimeFactory
import kotlin.time.Duration.Companion.minutes

/**
 * The ad cache's clean-up that the splash runs (ads.loader.AdCacheManager over the AdMob ads.cache.AdCache, as
 * ads/cache/AdCacheModule joins them, with the advertising config the program reads): a cached ad older than its
 * kind's validity period (one hour by default) is dropped, a younger one stays. Its event flows start a new ad session
 * only on a recalculation, not when another ad kind changes.
 */
@RunWith(RobolectricTestRunner::class)
class AdCacheValidityTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun adsOlderThanTheirValidityAreDroppedAndYoungerOnesKept() {
        StartApp.startApplication()
        val start = Instant.fromEpochSeconds(1_700_000_000)
        var now = start
        // The clock reads now on every call, so reassigning now moves time for both the cache and
        // the manager.
        val clock = CurrentTimeFactory { now }
        val cache = AdCache(SupportedMediationPlatform.AD_MOB, clock)
        // Dispatchers.Unconfined starts the manager's coroutines in the calling thread. The
        // advertising config comes from the started application's Koin.
        val manager = AdCacheManager(listOf(cache), clock, Dispatchers.Unconfined, GlobalContext.get().get<AdvertisingConfigProvider>())

        manager.saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd("old interstitial"), AdType.AppOpenAd("old app-open"))
        now = start + 30.minutes
        manager.saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd("new interstitial"), AdType.AppOpenAd("new app-open"))
        // At 61 minutes the old ads, saved at 0, are 61 minutes old and past the one-hour
        // validity. The new ones, saved at 30, are 31 minutes old and stay.
        now = start + 61.minutes
        awaitWhileLooping { manager.clearOutdatedAds() }

        // Each kind keeps only its younger ad, so the check applies to interstitials and app-open
        // ads alike.
        assertEquals(listOf("new interstitial"), cache.state.value.fullScreenAds.map { it.data })
        assertEquals(listOf("new app-open"), cache.state.value.appOpenAds.map { it.data })
    }

    @Test
    fun anotherAdKindSavedStartsNoNewSession() {
        StartApp.startApplication()
        val now = Instant.fromEpochSeconds(1_700_000_000)
        val clock = CurrentTimeFactory { now }
        val cache = AdCache(SupportedMediationPlatform.AD_MOB, clock)
        val manager = AdCacheManager(listOf(cache), clock, Dispatchers.Unconfined, GlobalContext.get().get<AdvertisingConfigProvider>())
        val events = mutableListOf<AdCacheEvent>()

        runBlocking {
            // The collector runs as a child of runBlocking; the delays let it subscribe before the
            // first save and collect each emission.
            val collecting = launch { manager.getCombinedFullScreenAdEvents().toList(events) }
            delay(200)
            manager.saveAds(SupportedMediationPlatform.AD_MOB, AdType.FullScreenAd("interstitial"))
            delay(200)
            manager.saveAds(SupportedMediationPlatform.AD_MOB, AdType.AppOpenAd("app-open"))
            delay(200)
            // The flow does not complete on its own, so the collector is cancelled to end
            // runBlocking.
            collecting.cancel()
        }

        // Exactly two events arrive, in this order; saving the app-open ad after them adds none.
        assertEquals(listOf(AdCacheEvent.NewAdSessionStarted::class, AdCacheEvent.AdCacheUpdated::class), events.map { it::class })
    }
}
