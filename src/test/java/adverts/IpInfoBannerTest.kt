package adverts

import android.view.View
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

/** The IP info screen's native banner: AdMob's banner launcher shows the cached native ad in the screen's ad container. */
@RunWith(RobolectricTestRunner::class)
class IpInfoBannerTest {

    @After
    fun stop() { stopKoin() }

    @Test
    fun theScreenShowsTheCachedNativeBanner() {
        val container = openIpInfoWithCachedNativeAd()
        val shown = awaitAdTexts(container, 100)
        assertEquals(View.VISIBLE, container.visibility)
        assertEquals(listOf("Ad", "Ad", "Open"), shown)
    }
}
