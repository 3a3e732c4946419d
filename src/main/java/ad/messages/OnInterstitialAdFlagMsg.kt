package ad.messages

import app.ads.BannerAdScreen
import app.commands.ObtainConnectionDataCmd
import app.connect3.ServerListViewState
import app.connect3.applyTransform
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.events5.eventOf
import app.navigation.removeFrame

class OnInterstitialAdFlagMsg(private val showAd: Boolean) : MessageFunction<ServerListViewState> {

    override fun invoke(x: ServerListViewState): Update {
        val newState = x.copy(showNativeBannerAd = showAd)
        return create(applyTransform(newState) {
            // True requests connection data for the server-list banner. False removes a frame from
            // the pending adNavigate event.
            if (showAd) {
                it.copy(adNavigate = eventOf(ObtainConnectionDataCmd(BannerAdScreen.BannerAdServerList)))
            } else {
                it.copy(adNavigate = it.adNavigate.removeFrame())
            }
        })
    }
}
