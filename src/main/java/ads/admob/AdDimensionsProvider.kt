package ads.admob

import app.advertising.AdFetchingConfig
import advertising.AdvertisingConfigProvider as ConfigProvider
import kotlin.time.Duration

/**
 * AdMob ad dimension retrieval
 *
 * Loads the configuration, maps it to the ad fetching configuration and
 * returns its waterfall timeout and next unit's load delay as a pair.
 */
class AdDimensionsProvider(
    private val toFetchingConfig: (Any?) -> AdFetchingConfig,
    private val configProvider: ConfigProvider
) : AdsConfig {
    override suspend operator fun invoke(): Pair<Duration, Duration> {
        // The configuration is loaded and mapped again on every call, with nothing kept between
        // calls.
        return toFetchingConfig(configProvider()).let {
            // The order is fixed: waterfall timeout first, the next unit's load delay second.
            it.waterfallTimeout to it.nextUnitLoadDelay
        }
    }


}
