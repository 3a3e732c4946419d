package messages.analytics

import app.banner.BannerViewState
import app.banner.withLoadParams
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

/** The AdMob SDK has started (the banner's route to it gave its result): the first ad unit loads, once. */
class ScreenOpenedMsg private constructor() : MessageFunction<BannerViewState> {
    override fun invoke(viewState: BannerViewState): Update =
        Msgs.create(if (viewState.isAdMobInitialized) viewState else withLoadParams(viewState.copy(isAdMobInitialized = true)))

    companion object {
        val instance = ScreenOpenedMsg()
    }
}
