/*
 * Leaves BannerViewState unchanged and returns it with a command built from the event, using
 * BrowserLogCmd imported under the alias LogAnalyticsEventCmd.
 */
package messages.analytics

import analytics3.Event
import app.banner.BannerViewState
import app.command.BrowserLogCmd as LogAnalyticsEventCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update

data class OnLogAnalyticsEventMsg(val event: Event) : MessageFunction<BannerViewState> {
    override fun invoke(viewState: BannerViewState): Update {
        return Msgs.createWith(viewState, LogAnalyticsEventCmd(event))
    }
}
