/*
 * Stores the loaded ad unit ids and rdpStatus in BannerViewState. While AdMob is not initialized
 * it then navigates to DefaultProvider.INSTANCE; once it is initialized it applies withLoadParams
 * instead.
 */
package messages.analytics

import app.banner.navigateTo
import app.banner.withLoadParams
import app.banner.BannerViewState
import app.defaults2.DefaultProvider
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger

data class OnAdUnitIdsLoadedMsg(val adUnitIds: MutableList<String>, val rdpStatus: Int) :

    MessageFunction<BannerViewState> {

    private fun ensureConsent(viewState: BannerViewState): BannerViewState =
        if (!viewState.isAdMobInitialized) {
            navigateTo(viewState, ActionLogger(DefaultProvider.INSTANCE))
        } else {
            withLoadParams(viewState)
        }

    override fun invoke(viewState: BannerViewState): Update {
        // The ids and status are copied in before ensureConsent runs, so either branch works on
        // the updated state.
        val loadedState = viewState.copy(adUnitIds = adUnitIds, rdpStatus = rdpStatus)
        val newViewState = ensureConsent(loadedState)

        return Msgs.create(newViewState)
    }
}
