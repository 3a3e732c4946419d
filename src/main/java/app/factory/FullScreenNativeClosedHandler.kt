/*
 * Handles the closing of a full-screen native ad by emitting a navigation event to go back from
 * the stored screen and issuing DismissBannerCmd together with the new state.
 */
package app.factory

import app.ads.cmd.DismissBannerCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.EventFactory
import app.events5.statefulAction
import app.router.BackFrom
import ads4.NativeAdViewState
import logging.logDebug

object FullScreenNativeClosedHandler : MessageFunction<NativeAdViewState> {
    override fun invoke(c: NativeAdViewState): Update {
        logDebug { "on full screen native closed" }
        // requireNotNull throws IllegalArgumentException while screen is still null, so
        // OnScreenCreatedMsg must have stored it first.
        return statefulAction(c.copy(
                navigationEvent = EventFactory.create(BackFrom.Regular(requireNotNull(c.screen)))
        ), DismissBannerCmd)
    }
}
