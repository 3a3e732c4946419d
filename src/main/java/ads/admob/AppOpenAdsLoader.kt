/*
 * Returns the app-open ad cache list built by the transform from the first value of config.flow.
 * When filter() is false, adUnitSource.load() runs first and the transformed list is logged.
 */
package ads.admob

import app.advertising.AdCache
import app.advertising.AdMobPlacementConfig
import app.handler2.ResultHandler
import kotlinx.coroutines.flow.first
import logging.logDebug

internal class AppOpenAdsLoader(
    private val adUnitSource: AdUnitSource,
    private val filter: AdUnitChecker,
    private val config: ResultHandler,
    private val transform: AdMobPlacementConfig.() -> List<AdCache>,
) : AdLoader3 {
    override suspend operator fun invoke(): List<AdCache> =
        if (filter()) {
            loadTransformedInternal()
        } else {
            loadAdUnitsInternal()
        }

    private suspend fun loadAdUnitsInternal(): List<AdCache> {
        // This is called before config.flow is read, so the first config is only taken after
        // load() returns.
        adUnitSource.load()
        return transform(config.flow.first())
            .also { logDebug { "Fetched ad units $it" } }
    }

    /**
     * This is the same as the other branch but without loading or logging.
     */
    private suspend fun loadTransformedInternal(): List<AdCache> = transform(config.flow.first())
}
