/*
 * Handles the end of the exit-ad check. It first clears the close-ad flag for VIP users. It then
 * sets a one-shot navigate event, either to the IP info interstitial slot or back.
 */
package app.ads.banner2

import app.ads.InterstitialAdSlot
import app.events5.MessageFunction
import app.events5.Update
import app.events5.event
import app.events5.update
import app.ipinfo2.IpInfoViewState
import app.ipinfo2.updateState
import app.router.BackFrom
import app.router.BannerContentWrapper
import app.screens.NotUsed

data class OnCheckIfShouldShowAdOnExitCompletedMsg(val isVipUser: Boolean) : MessageFunction<IpInfoViewState> {
    override operator fun invoke(state: IpInfoViewState): Update {
        // VIP users never get the close ad
        val intermediateState = state.copy(
            showCloseAd = state.showCloseAd && !isVipUser,
        )
        return update(
            updateState(intermediateState) {
                // Reads the adjusted state, so a VIP user whose showCloseAd was true still
                // navigates back.
                if (intermediateState.showCloseAd) {
                    copy(navigate = BannerContentWrapper(InterstitialAdSlot.IpInfo).event())
                } else {
                    copy(navigate = BackFrom.Regular(NotUsed).event())
                }
            }
        )
    }
}
