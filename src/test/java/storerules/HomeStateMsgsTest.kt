/*
 * Reduces home screen messages against one fixed MainViewState and compares whole states, so any
 * field a message changes beyond the expected ones fails the equality check.
 */
package storerules

import app.ccpa.route.CcpaValidatedRoute
import app.events5.ConsumedEvent
import app.events5.OneTimeEvent
import app.messages2.NativeBannerAdVisibilityMsg
import app.messages2.ShowCCPADialogMsg
import app.router.ActionLogger
import app.state8.MainViewState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Test

/** The home screen's messages change only the fields their masks name. */
class HomeStateMsgsTest {

    /**
     * Non-default streak and browser flag values show whether a reducer resets unrelated fields.
     */
    private val start = MainViewState(streakCount = 3, isBrowserButtonVisible = true)

    @Test
    fun nativeBannerVisibilityChangesOnlyThatFlag() {
        val next = NativeBannerAdVisibilityMsg(false).reduce(start).state as MainViewState
        assertEquals(start.copy(showNativeBannerAd = false), next)
    }

    @Test
    fun ccpaCheckOpensTheDialogUnlessTheConsentFormShowsAndAlwaysHidesTheNativeBanner() {
        // With the consent form not showing, the message queues a one-time navigation to the
        // validated CCPA route, wrapped in ActionLogger.
        val open = ShowCCPADialogMsg(false).reduce(start).state as MainViewState
        assertEquals(ActionLogger(CcpaValidatedRoute), (open.navigate as OneTimeEvent<*>).content)
        assertFalse(open.showNativeBannerAd)
        assertEquals(3, open.streakCount)

        val formShown = ShowCCPADialogMsg(true).reduce(start).state as MainViewState
        // With the form showing, navigation is the already consumed event, so nothing opens, yet
        // the banner is still hidden.
        assertSame(ConsumedEvent, formShown.navigate)
        assertFalse(formShown.showNativeBannerAd)
    }
}
