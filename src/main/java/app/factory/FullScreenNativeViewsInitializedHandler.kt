/*
 * Once the full-screen native views are initialized, keeps the state as it is and issues
 * GetFullScreenNativeAdFromCacheCmd to request the cached ad for the stored screen.
 */
package app.factory

import app.ads.cmd.GetFullScreenNativeAdFromCacheCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.describe
import app.events5.statefulAction
import ads4.NativeAdViewState
import logging.logDebug

object FullScreenNativeViewsInitializedHandler : MessageFunction<NativeAdViewState> {
    override fun invoke(c: NativeAdViewState): Update {
        logDebug { "on full screen native ad views initialized" }
        // requireNotNull throws if OnScreenCreatedMsg has not yet set screen.
        return statefulAction(c,
                GetFullScreenNativeAdFromCacheCmd(screen = requireNotNull(c.screen)))
    }

    override fun toString(): String = describe(this)
}
