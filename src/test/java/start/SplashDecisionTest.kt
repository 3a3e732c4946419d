/*
 * Each test builds a SplashViewState, applies a message to it and compares the navigation requests
 * taken from the resulting state's events, in order, with the expected list.
 * OnEverythingIsLoadedMsg drives the branch choice, and OnSplashAdEventMsg drives ad events that
 * reach a splash opened on the app's return.
 */
package start

import app.ads.AppOpenAdSlot
import app.ads.InterstitialAdSlot
import app.advertising.AdDisplayEvent
import app.advertising.AdScreenEvent
import app.events5.consume
import app.launch2.InitStatus
import app.launch2.LoadPhase
import app.launch2.LoadState
import app.launch2.SplashViewState
import app.navigation2.MainScreen
import app.privacy.PrivacyPolicyScreen
import app.router.ActionLogger as NavigateTo
import app.router.BannerContentWrapper as NavigateReplacing
import app.router.BackFrom
import app.router.RequestHolder
import app.screen3.OnEverythingIsLoadedMsg
import app.screen3.OnSplashAdEventMsg
import app.screens.ForceUpgradeScreen
import launch.LaunchParams
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * The splash's decision once everything is loaded: one branch wins, checked from the top; on the app's return, the end
 * of the splash's own ad that it asked for takes it back.
 */
class SplashDecisionTest {

    /**
     * Applies the loaded message once and collects every navigate request that consume hands over,
     * keeping their order so a test checks the whole sequence.
     */
    private fun decide(state: SplashViewState): List<RequestHolder> {
        val next = OnEverythingIsLoadedMsg(state).state as SplashViewState
        return buildList { next.events.navigate.consume { add(it) } }
    }

    @Test
    fun aForcedUpdateWinsOverTheFirstRun() {
        val state = SplashViewState(shouldShowUpdate = true)
        // Apart from the update flag this default state is a first run, which on its own would
        // open the privacy policy (next test); the update replaces the splash instead, carrying
        // the state's own update info.
        assertEquals(listOf(NavigateReplacing(ForceUpgradeScreen(state.appData.updateInfo))), decide(state))
    }

    @Test
    fun theFirstRunOpensThePrivacyPolicyAndAgreeingToTheNoticeAloneSkipsIt() {
        assertEquals(listOf(NavigateTo(PrivacyPolicyScreen)), decide(SplashViewState()))
        // Agreeing to the notice for a VIP user gives only the main screen: no policy and no ad
        // request follow.
        assertEquals(
            listOf(NavigateTo(MainScreen())),
            decide(SplashViewState(isAgreedToPrivacyNotice = true, isVipUser = true)),
        )
    }

    @Test
    fun aFreeUserGetsTheMainScreenThenTheAdSplashOfTheLoadedKind() {
        val agreed = SplashViewState(isAgreedToPrivacyPolicy = true)
        // Agreed, not VIP: two requests, the main screen replacing the splash as a back-stack
        // screen, then the interstitial splash slot.
        assertEquals(
            listOf(NavigateReplacing(MainScreen(isBackStackScreen = true)), NavigateTo(InterstitialAdSlot.SplashScreen)),
            decide(agreed),
        )
        // With isAppOpenAd set in the load state, only the last request changes, to the app-open
        // slot.
        assertEquals(
            NavigateTo(AppOpenAdSlot.SplashScreen),
            decide(agreed.copy(loadState = LoadState(isAppOpenAd = true))).last(),
        )
    }

    @Test
    fun theEndOfItsOwnAdEndsASplashOnTheAppsReturnOnceItAskedForIt() {
        // Ad loaded, animation ended and remote config loaded together make the load count as
        // ended for this returning splash.
        val loaded = LoadState(adState = InitStatus.LOADED, isAnimationEnded = true, isRemoteConfigLoaded = true, operation = LoadPhase.LOADING)
        val returning = SplashViewState(screen = LaunchParams(isLoadOnlyLaunch = true), loadState = loaded)
        val closed = with(InterstitialAdSlot.SplashScreen) { AdScreenEvent.Dismissed(adUnitId, placementName) }
        fun after(event: Any, state: SplashViewState): List<RequestHolder> =
            buildList { (OnSplashAdEventMsg(event)(state).state as SplashViewState).events.navigate.consume { add(it) } }

        // Both a dismissed interstitial and an unavailable app-open ad from the splash slots go
        // back to the LaunchParams the splash was opened with.
        assertEquals(listOf(BackFrom.Regular(returning.screen)), after(closed, returning))
        assertEquals(listOf(BackFrom.Regular(returning.screen)), after(with(AppOpenAdSlot.SplashScreen) { AdDisplayEvent.Unavailable(adUnitId, placementName) }, returning))
        // An end that was there before the load ended, another screen's ad, a first launch's splash: no way back.
        assertEquals(emptyList<RequestHolder>(), after(closed, returning.copy(loadState = LoadState(operation = LoadPhase.LOADING))))
        // The ended-load, load-only splash still ignores a dismissal from another slot.
        assertEquals(emptyList<RequestHolder>(), after(with(InterstitialAdSlot.ServerList) { AdScreenEvent.Dismissed(adUnitId, placementName) }, returning))
        // Default LaunchParams are not load-only, so this is a first launch's splash.
        assertEquals(emptyList<RequestHolder>(), after(closed, returning.copy(screen = LaunchParams())))
    }
}
