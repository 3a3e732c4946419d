/*
 * Logs that the full-screen native ad was inflated and returns the state unchanged, with no
 * command attached.
 */
package app.factory

import app.events5.MessageFunction
import app.events5.Update
import app.events5.describe
import app.events5.stateless
import ads4.NativeAdViewState
import logging.logDebug

object FullScreenNativeInflatedHandler : MessageFunction<NativeAdViewState> {
    override fun invoke(c: NativeAdViewState): Update {
        logDebug { "on full screen native ad inflated" }
        return stateless(c)
    }

    /**
     * Delegates to describe so the handler shows a readable name in logs.
     */
    override fun toString(): String = describe(this)
}
