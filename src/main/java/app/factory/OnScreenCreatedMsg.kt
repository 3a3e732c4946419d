/*
 * Records the ad slot of a newly created full-screen native screen in the state, where later
 * handlers read it through requireNotNull(c.screen).
 */
package app.factory

import app.ads.AdSlot
import app.events5.MessageFunction
import app.events5.Update
import app.events5.stateless
import ads4.NativeAdViewState
import logging.logDebug

data class OnScreenCreatedMsg(private val screen: AdSlot) : MessageFunction<NativeAdViewState> {
    override fun invoke(c: NativeAdViewState): Update {
        logDebug { "on full screen native screen created" }
        return stateless(c.copy(screen = screen))
    }
}
