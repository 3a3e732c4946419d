package serverlocations

import app.ads.InterstitialAdSlot
import app.ads.banner2.OnCheckIfShouldShowAdOnExitCompletedMsg
import app.ipinfo2.IpInfoViewState
import app.router.BackFrom
import app.router.BannerContentWrapper
import app.screens.NotUsed
import org.junit.Assert.assertEquals
import org.junit.Test

/** Leaving the IP info screen: an unpaid user leaves through the exit interstitial, a VIP user goes straight back. */
class IpInfoExitRuleTest {
    private fun exitTargetOf(isVipUser: Boolean): Any? {
        val state = OnCheckIfShouldShowAdOnExitCompletedMsg(isVipUser)(IpInfoViewState()).state as IpInfoViewState
        var target: Any? = null
        state.events.navigate.consume(Unit) { target = it }
        return target
    }

    @Test
    fun onlyAnUnpaidUserGetsTheCloseAd() {
        assertEquals(BannerContentWrapper(InterstitialAdSlot.IpInfo), exitTargetOf(isVipUser = false))
        assertEquals(BackFrom.Regular(NotUsed), exitTargetOf(isVipUser = true))
    }
}
