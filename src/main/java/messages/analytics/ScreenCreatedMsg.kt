/*
 * Records the screen's ad place and, in the same update, issues LoadAdUnitIdsCmd with that place's
 * value, so unit ids are requested as soon as the screen is created.
 */
package messages.analytics

import app.advertising.AdPlaceId
import app.banner.BannerViewState
import app.command.LoadAdUnitIdsCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

data class ScreenCreatedMsg(val screen: AdPlaceId) :
    MessageFunction<BannerViewState> {

    override fun invoke(viewState: BannerViewState): Update {
        return Msgs.createWith(
            viewState.copy(screen = screen),
            LoadAdUnitIdsCmd(screen.value)
        )
    }
}
