/*
 * The gate before a banner's ad request; each handler is built by the companion's one factory as
 * an AdInitConsentFlow, so callers never name that class.
 */
package app.ads7

import app.consent.OnConfirm
import app.dialog.flow.StateGetter
import app.predicates.SuspendPredicate
import app.router.BannerContent
import navigation.host.NavHostSource

interface AdRequestHandler {
    /**
     * Suspends until the ad request for [interstitial] may go on; a failure stops it.
     */
    suspend fun handle(interstitial: BannerContent, host: NavHostSource?): Result<Unit>

    /**
     * The internal constructor keeps other modules from making factories of their own.
     */
    class AdRequestHandlerFactory internal constructor() {
        fun create(essential: SuspendPredicate, handler: AdInvoker, flowAccess: StateGetter, consentHandler: OnConfirm): AdRequestHandler =
            AdInitConsentFlow(essential, handler, flowAccess, consentHandler)
    }

    companion object {
        /**
         * JvmField lets Java callers read the factory as a static field.
         */
        @JvmField
        val factory = AdRequestHandlerFactory()
    }
}
