/*
 * Wraps the loader built by AdLoader3.create, fixed to AdMobPlacementConfig::appOpenAds as its
 * transform.
 */
package ads.admob

import app.advertising.AdMobPlacementConfig
import app.handler2.ResultHandler

class AppOpenAdsLoaderWrapper(
    adUnitSource: AdUnitSource,
    filter: AdUnitChecker,
    config: ResultHandler,
) : AdLoader3 {
    private val delegate =
        AdLoader3.create(
            adUnitSource = adUnitSource,
            filter = filter,
            config = config,
            transform = AdMobPlacementConfig::appOpenAds,
        )
    /**
     * Each call is forwarded unchanged to the delegate.
     */
    override suspend fun invoke() = delegate()
}
