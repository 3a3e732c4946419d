/*
 * Turns the AdMob native banner ads from the event handler into a flow of their data values,
 * logging each one.
 */
package ads.admob

import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest
import logging.logDebug
import logging.logInfo

class NativeBannerLoader(
    private val repository: EventHandler,
) : WelveVanProvider {
    /**
     * The retrieval result is logged before getOrThrow unwraps it. transformLatest emits each
     * list's items one by one and drops what is left of an older list once a newer one arrives.
     */
    override operator fun invoke() =
        repository
            .getNativeBannerAds(SupportedMediationPlatform.AD_MOB)
            .also { logDebug { "AdMob native banner ad flow retrieval result: $it" } }
            .getOrThrow()
            .transformLatest { ads -> emitAll(ads.map { it.data }.asFlow()) }
            .onEach {
                logInfo { "successfully retrieved native banner from cache: $it" }
            }
}
