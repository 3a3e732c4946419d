package configvalues

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import adverts.awaitAdTexts
import adverts.openIpInfoWithCachedNativeAd
import start.StartApp

/**
 * The ad placements config from the remote config: its conditional values decoded, stored and read by the banner's
 * placement check. The stored config is used at once and refreshed behind it, so the remote one rules from the next read.
 */
@RunWith(RobolectricTestRunner::class)
class PlacementsConfigTest {

    @After
    fun stop() { stopKoin() }

    /** The IP info screen opened as the menu opens it, with a native ad in the cache; the texts of its ad container after [seconds]. */
    private fun ipInfoBanner(seconds: Int): List<String> = awaitAdTexts(openIpInfoWithCachedNativeAd(), seconds * 10)

    @Test
    fun aRemotePlacementsConfigTurnsTheIpInfoBannerOffFromTheNextRead() {
        // The first option's condition is false, so the second, which disables the IP info screen's banner, holds.
        StartApp.activateRemoteConfig(mapOf("advertising_placements_config" to
            """{"config": {"native_banner_ad": [{"false": {"ip_info_banner_native": true}}, {"true": {"ip_info_banner_native": false}}]}}"""))
        assertEquals(listOf("Ad", "Ad", "Open"), ipInfoBanner(10))
        assertEquals(emptyList<String>(), ipInfoBanner(3))
    }
}
