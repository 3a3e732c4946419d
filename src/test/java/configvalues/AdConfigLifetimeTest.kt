package configvalues

import ads.admob.AdMobConfigRepository
import ads.admob3.AdsConfigFetcher
import ads.config.ConfigHandler
import app.advertising.AdMobPlacementConfig
import app.checkout.CheckoutFactory
import app.registration.RegistrationModule
import app.state.StateStore
import app.transform.ListObservable
import cache.Cache
import cache.CacheResult
import kotlinx.coroutines.Dispatchers
import kotlinx.datetime.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import serverlocations.awaitWhileLooping
import start.StartApp
import time.CurrentTimeFactory
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

/**
 * The ads' config load (ads.admob.AdMobConfigRepository over ads.loader.AdConfigLoader, as app/callbacks5 joins them):
 * a remote ad units config is used for an hour after it was stored; from then on each load fetches it again.
 */
@RunWith(RobolectricTestRunner::class)
class AdConfigLifetimeTest {

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aStoredRemoteConfigIsKeptForAnHourThenFetchedAgain() {
        StartApp.startApplication()
        val koin = GlobalContext.get()
        val storedAt = Instant.fromEpochSeconds(1_700_000_000)
        var now = storedAt
        var remoteLoads = 0
        var failures = 0
        val loader = ads.loader.AdConfigLoader(
            AdsConfigFetcher(koin.get(), koin.get()),
            koin.get<ConfigHandler<ListObservable<AdMobPlacementConfig>>>(),
            // The remote load starts by asking for the sources feature; counted here, and failed (no source).
            CheckoutFactory { _, _ -> remoteLoads++; error("no sources") },
            koin.get(app.di5.configQualifier),
            CurrentTimeFactory { now },
            StateStore.create(Cache.create(AdMobPlacementConfig(), storedAt)),
            Dispatchers.IO,
            koin.get(RegistrationModule.qualifier()),
        )
        val repository = AdMobConfigRepository(loader, { failures++ }, {}, koin.get())

        now = storedAt + 60.minutes - 1.seconds
        assertEquals(CacheResult.CACHE_HIT, awaitWhileLooping { repository.loadAdMobConfig() }.getOrThrow())
        assertEquals(0, remoteLoads)

        now = storedAt + 60.minutes
        assertTrue(awaitWhileLooping { repository.loadAdMobConfig() }.isFailure)
        assertEquals(1, remoteLoads)
        assertEquals(1, failures)
    }
}
