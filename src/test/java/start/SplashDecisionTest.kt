package start

import app.ads.AppOpenAdSlot
import app.ads.InterstitialAdSlot
import app.events5.consume
import app.launch2.LoadState
import app.launch2.SplashViewState
import app.navigation2.MainScreen
import app.privacy.PrivacyPolicyScreen
import app.router.ActionLogger as NavigateTo
import app.router.BannerContentWrapper as NavigateReplacing
import app.router.RequestHolder
import app.screen3.OnEverythingIsLoadedMsg
import app.screens.ForceUpgradeScreen
import org.junit.Assert.assertEquals
import org.junit.Test

/** The splash's decision once everything is loaded: one branch wins, checked from the top. */
class SplashDecisionTest {

    private fun decide(state: SplashViewState): List<RequestHolder> {
        val next = OnEverythingIsLoadedMsg(state).state as SplashViewState
        return buildList { next.events.navigate.consume { add(it) } }
    }

    @Test
    fun aForcedUpdateWinsOverTheFirstRun() {
        val state = SplashViewState(shouldShowUpdate = true)
        assertEquals(listOf(NavigateReplacing(ForceUpgradeScreen(state.appData.updateInfo))), decide(state))
    }

    @Test
    fun theFirstRunOpensThePrivacyPolicyAndAgreeingToTheNoticeAloneSkipsIt() {
        assertEquals(listOf(NavigateTo(PrivacyPolicyScreen)), decide(SplashViewState()))
        assertEquals(
            listOf(NavigateTo(MainScreen())),
            decide(SplashViewState(isAgreedToPrivacyNotice = true, isVipUser = true)),
        )
    }

    @Test
    fun aFreeUserGetsTheMainScreenThenTheAdSplashOfTheLoadedKind() {
        val agreed = SplashViewState(isAgreedToPrivacyPolicy = true)
        assertEquals(
            listOf(NavigateReplacing(MainScreen(isBackStackScreen = true)), NavigateTo(InterstitialAdSlot.SplashScreen)),
            decide(agreed),
        )
        assertEquals(
            NavigateTo(AppOpenAdSlot.SplashScreen),
            decide(agreed.copy(loadState = LoadState(isAppOpenAd = true))).last(),
        )
    }
}
