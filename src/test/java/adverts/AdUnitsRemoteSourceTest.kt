/*
 * Starts the app for its Koin objects, then runs a stub backend and a local HTTP server whose only
 * handler serves a fixed ads JSON. An AdConfigLoader is assembled by hand around a feature config
 * listing three plain addresses, then checked before and after one refresh. The backend, the
 * server and the backend.url property are shared with stop, which tears them down after the test.
 */
package adverts

import ads.admob3.AdsConfigFetcher
import ads.config.ConfigHandler
import app.advertising.AdMobFetchingSourcesConfig
import app.advertising.AdMobPlacementConfig
import app.checkout.CheckoutFactory
import app.featuretoggle.ResolvedFeatureConfig
import app.registration.RegistrationModule
import app.state.StateStore
import app.transform.IdentityTransform
import app.transform.ItemFactory
import app.transform.ListObservable
import backend.Backend
import cache.Cache
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.nio.file.Path
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import security.crypto.KeyBytesSupplier
import serverlogs.entity.ServerLogResult
import serverlocations.awaitWhileLooping
import start.StartApp
import time.CurrentTimeFactory

/**
 * The ad units config's remote load (ads.loader.AdConfigLoader): the sources are tried in turn until one loads, whose
 * config replaces the defaults and is valid from then on. (Its own class: the start test of AdUnitsConfigTest needs
 * the process lifecycle of a fresh process.)
 */
@OptIn(DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class AdUnitsRemoteSourceTest {
    /**
     * Kept in fields so stop can shut them down even when an assertion fails midway; they stay
     * null if the test ends before starting them.
     */
    private var backend: Backend? = null
    private var server: HttpServer? = null

    @After
    fun stop() {
        // The system property and Koin's global context outlive a test, so both are reset here.
        System.clearProperty("backend.url")
        backend?.stop()
        server?.stop(0)
        stopKoin()
    }

    @Test
    fun aRemoteSourceThatLoadsReplacesTheDefaults() {
        StartApp.startApplication()
        // The defaults are picked by the user's country, which the stand-in's IP checker gives.
        backend = Backend(Path.of("stubs/backend/backend-data.txt"), GlobalContext.get().get<KeyBytesSupplier>().invoke() as ByteArray).start(0)
        // Starting on port 0 lets the stub take a free port; the address uses the port it actually
        // bound.
        System.setProperty("backend.url", "http://127.0.0.1:${backend!!.port()}")
        // One fullscreen_ad placement with a single unit; the last assertion expects exactly this
        // identifier as the only full-screen ad.
        val remote = """{"admob": {"placements": [{"name": "fullscreen_ad", "units": [{"type": "int", "identifier": "remote-interstitial"}]}]}}"""
        // Only /ads.json has a handler, so missing.json gets the server's 404 and that source
        // fails.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/ads.json") { exchange ->
                val body = remote.toByteArray()
                // The length is the byte count of the body.
                exchange.sendResponseHeaders(200, body.size.toLong())
                // Closing the response body ends the exchange.
                exchange.responseBody.use { it.write(body) }
            }
            start()
        }
        val base = "http://127.0.0.1:${server!!.address.port}"
        // The AdMob config feature with plain addresses: one that fails, one that loads, one never asked.
        val sources = AdMobFetchingSourcesConfig(
            isUrlEncoded = false,
            adSourceUrlList = ListObservable(listOf(ItemFactory.indexed(listOf("$base/missing.json", "$base/ads.json", "$base/never.json"), IdentityTransform))),
        )
        val koin = GlobalContext.get()
        // The feature lookup becomes a fixed, enabled config with the three addresses; the state
        // starts from an empty AdMobPlacementConfig with no timestamp.
        val loader = ads.loader.AdConfigLoader(
            AdsConfigFetcher(koin.get(), koin.get()),
            koin.get<ConfigHandler<ListObservable<AdMobPlacementConfig>>>(),
            CheckoutFactory { _, _ -> flowOf(ResolvedFeatureConfig(true, sources)) },
            koin.get(app.di5.configQualifier),
            CurrentTimeFactory.create(),
            StateStore.create(Cache.withoutTimestamp(AdMobPlacementConfig())),
            Dispatchers.IO,
            koin.get(RegistrationModule.qualifier()),
        )
        awaitWhileLooping {
            // Applying defaults first puts the loader in its default state with an invalid cache.
            loader.applyDefaults()
            assertTrue(loader.isDefault())
            assertFalse(loader.isCacheValid())
            // One result per source tried, in order: never.json is absent because trying stops at
            // the first success.
            assertEquals(
                listOf(ServerLogResult.Failure("$base/missing.json"), ServerLogResult.Success("$base/ads.json")),
                loader.refresh().getOrThrow(),
            )
            assertFalse(loader.isDefault())
            assertTrue(loader.isCacheValid())
            assertEquals(listOf("remote-interstitial"), loader.configFlow.first().fullScreenAds.map { it.identifier })
        }
    }
}
