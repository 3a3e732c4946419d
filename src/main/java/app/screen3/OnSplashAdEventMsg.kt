package app.screen3

import app.ads.AppOpenAdSlot
import app.ads.InterstitialAdSlot
import app.advertising.AdDisplayEvent
import app.advertising.AdScreenEvent
import app.events5.MessageFunction
import app.events5.Update
import app.events5.update
import app.launch2.SplashViewState
import app.launch2.withEvent
import app.router.BackFrom

/**
 * An event of the ad screens that the splash asks for: the end of its own ad (closed, or none to show) ends a splash
 * shown on the app's return the way such a launch ends, back to the screen it covers. It counts once the load has
 * ended and the splash has asked for its ad (OnEverythingIsLoadedMsg); an end that was there before is another's.
 */
internal data class OnSplashAdEventMsg(val event: Any?) : MessageFunction<SplashViewState> {
    override fun invoke(m: SplashViewState): Update =
        if (event in splashAdEnds && m.screen.isBackFrom() && LoadingStateUtil.isLoadingState(m.loadState)) {
            m.withEvent(BackFrom.Regular(m.screen)).update()
        } else {
            m.update()
        }

    private companion object {
        val splashAdEnds = with(AppOpenAdSlot.SplashScreen) {
            listOf(AdDisplayEvent.Dismissed(adUnitId, placementName), AdDisplayEvent.Unavailable(adUnitId, placementName))
        } + with(InterstitialAdSlot.SplashScreen) {
            listOf(AdScreenEvent.Dismissed(adUnitId, placementName), AdScreenEvent.Unavailable(adUnitId, placementName))
        }
    }
}
