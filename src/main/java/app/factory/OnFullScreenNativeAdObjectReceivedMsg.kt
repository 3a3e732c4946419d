/*
 * Applies the ad returned from the cache: a present NativeAd is emitted as a showNativeAd event,
 * while null emits navigation back from the screen carried in the message, closing it.
 */
package app.factory

import app.ads.AdSlot
import app.events5.MessageFunction
import app.events5.Update
import app.events5.EventFactory
import app.events5.stateless
import app.router.BackFrom
import ads4.NativeAdViewState
import com.google.android.gms.ads.nativead.NativeAd
import logging.logDebug
import nativeads.format

data class OnFullScreenNativeAdObjectReceivedMsg(private val nativeAd: NativeAd?,
                                                 private val screen: AdSlot
) : MessageFunction<NativeAdViewState> {
    /**
     * The null branch uses the message's own screen rather than c.screen, so it needs no
     * requireNotNull on the state.
     */
    override fun invoke(c: NativeAdViewState): Update = if (nativeAd != null) {
        logDebug { "received full screen native ad object and requesting to show it: ${nativeAd.format()}" }
        // Only showNativeAd changes, and no command is issued.
        stateless(c.copy(showNativeAd = EventFactory.create(nativeAd)))
    } else {
        logDebug { "received NULL full screen native ad object, requesting to hide the screen" }
        stateless(c.copy(navigationEvent = EventFactory.create(BackFrom.Regular(screen))))
    }
}
