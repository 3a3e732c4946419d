/*
 * Updates the exit-ad flag when an interstitial screen event arrives, and logs the resulting
 * value.
 */
package ad.messages

import app.advertising.AdScreenEvent
import app.ads.InterstitialAdSlot
import app.connect3.ServerListViewState
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTag

data class OnInterstitialAdStateReceivedMsg(private val interstitialAdState: AdScreenEvent) : MessageFunction<ServerListViewState> {
    override fun invoke(x: ServerListViewState): Update {
        // The flag turns false only for an event whose adScreenId equals the server-list
        // interstitial's adUnitId, so after such an event the next exit check navigates back. An
        // event from any other ad screen sets it true.
        val returnViewState = x.copy(showCloseAd = interstitialAdState.adScreenId != InterstitialAdSlot.ServerList.adUnitId)
        val level = LogLevel2.DEBUG
        val tags = LogTags.Default
        val message = { _: LogContext -> LogMessage.Text("on interstitial ad state received, showCloseAd: ${returnViewState.showCloseAd}") }
        val logger = Logger.instance()
        if (logger.isEnabled(level)) {
            logger.log(level, tags.invoke(logTag(this)), message(logger.context))
        }
        return create(returnViewState)
    }
}
