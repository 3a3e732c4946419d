/*
 * Reacts to a request for ads. For non-VIP users it sets a one-shot banner navigation event to the
 * IP info banner screen.
 */
package app.ads.banner2

import app.ads.BannerAdScreen
import app.events5.MessageFunction
import app.events5.Update
import app.events5.event
import app.events5.update
import app.ipinfo2.IpInfoViewState
import app.ipinfo2.updateState
import app.router.BannerContentWrapper

data class OnShowAdsRequestedMsg(val isVipUser: Boolean) : MessageFunction<IpInfoViewState> {
    override operator fun invoke(state: IpInfoViewState): Update {
        return if (!isVipUser) {
            update(
                updateState(state) {
                    copy(
                        bannerNavigate = BannerContentWrapper(BannerAdScreen.AdOnIpInfoScreen).event()
                    )
                }
            )
        } else {
            // VIP users get no banner event; the state passes through unchanged.
            update(state)
        }
    }
}
