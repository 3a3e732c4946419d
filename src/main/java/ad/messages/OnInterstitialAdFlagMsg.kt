package ad.messages

import app.ads.BannerAdScreen
import app.router.BannerContentWrapper as ObtainConnectionDataCmd
import app.connect3.ServerListViewState
import app.connect3.ServersStateKt.applyTransform
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.events5.eventOf
import app.events5.Consumer
import app.router.RequestHolder
import banner.BannerHider

class OnInterstitialAdFlagMsg(private val showAd: Boolean) : MessageFunction<ServerListViewState> {

    override fun invoke(x: ServerListViewState): Update {
        val newState = x.copy(showNativeBannerAd = showAd)
        return create(applyTransform(newState) {
            // True shows the server-list banner in the ad nav host. False empties the ad nav host
            // (BannerHider), unless it is empty already.
            if (showAd) {
                it.copy(adNavigate = eventOf(ObtainConnectionDataCmd(BannerAdScreen.AdOnServerListScreen)))
            } else {
                @Suppress("UNCHECKED_CAST")
                it.copy(adNavigate = BannerHider.hideBanner(it.adNavigate as Consumer<RequestHolder>))
            }
        })
    }
}
