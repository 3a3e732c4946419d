package messages.analytics

import app.ads.AdPlacement
import app.banner.BannerViewState
import app.command.LoadAdUnitIdsCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

data class OnScreenCreatedMsg(val screen: AdPlacement) :
    MessageFunction<BannerViewState> {

    override fun invoke(viewState: BannerViewState): Update {
        // Stores the screen and issues LoadAdUnitIdsCmd keyed by its placeId in one update.
        return Msgs.createWith(
            model = viewState.copy(screen = screen),
            command = LoadAdUnitIdsCmd(placement = screen.placeId)
        )
    }
}
