/*
 * Decides what leaving the server list does: show an exit interstitial or navigate straight back.
 * invoke first clears showCloseAd for VIP users. Then applyTransform sets exactly one navigate
 * event according to the adjusted flag, and each branch writes a DEBUG log only when that level is
 * enabled.
 */
package ad.messages

import app.ads.InterstitialAdSlot
import app.router.BannerContentWrapper as ObtainConnectionDataCmd
import app.connect3.ServerListViewState
import app.connect3.ServersStateKt.applyTransform
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.events5.eventOf
import app.router.BackFrom
import app.ui.serverlist.ServerListScreen
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.logTag

data class OnCheckIfShouldShowAdOnExitCompletedMsg(private val isVipUser: Boolean) : MessageFunction<ServerListViewState> {

    override fun invoke(x: ServerListViewState): Update {
        // VIP users never get the exit ad
        val newState = x.copy(showCloseAd = if (!isVipUser) x.showCloseAd else false)

        return create(applyTransform(newState) {
            // Tests newState rather than x, so the VIP override above decides the branch: a VIP
            // user with showCloseAd true still goes back directly.
            if (newState.showCloseAd) {
                val tag = OnCheckIfShouldShowAdOnExitCompletedMsg::class.simpleName
                val level = LogLevel2.DEBUG
                val tags = LogTags.Default
                val message = { _: LogContext -> LogMessage.Text("showing interstitial ad on exit from server list screen") }
                val logger = Logger.instance()
                if (logger.isEnabled(level)) {
                    // If the class has no simple name, the tag falls back to logTag of the state
                    // being transformed.
                    logger.log(level, tags.invoke(tag ?: logTag(it)), message(logger.context))
                }
                // The ad path shows the server-list interstitial in place of the screen instead of
                // navigating back directly.
                it.copy(navigate = eventOf(ObtainConnectionDataCmd(InterstitialAdSlot.ServerList)))
            } else {
                val tag = OnCheckIfShouldShowAdOnExitCompletedMsg::class.simpleName
                val level = LogLevel2.DEBUG
                val tags = LogTags.Default
                val message = { _: LogContext -> LogMessage.Text("navigating back from server list screen") }
                val logger = Logger.instance()
                if (logger.isEnabled(level)) {
                    logger.log(level, tags.invoke(tag ?: logTag(it)), message(logger.context))
                }
                // This is the non-ad path, which every VIP user also takes: a regular back
                // navigation from the server list screen.
                it.copy(navigate = eventOf(BackFrom.Regular(ServerListScreen.instance)))
            }
        })
    }
}
