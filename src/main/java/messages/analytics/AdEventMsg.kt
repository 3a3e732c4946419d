package messages.analytics

import ads4.AdEvent
import app.banner.BannerViewState
import app.banner.withLoadParams
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

/** An event of the banner's ad view: a unit that failed to load gives way to the next one; other events change nothing. */
data class AdEventMsg(val event: AdEvent) : MessageFunction<BannerViewState> {
    override fun invoke(viewState: BannerViewState): Update =
        Msgs.create(if (event == AdEvent.FailedToLoad) withLoadParams(viewState) else viewState)
}
