/*
 * Decides whether ads may be shown by combining a general ad gate with a per-country minimum gap
 * since the last full-screen ad. The gate from featureCheck runs first. The impression-delay
 * config then names the countries the gap applies to, and only those countries are checked against
 * the stored last-shown timestamp and the current time.
 */
package app.ads7

import advertising.CanShowAdsForCountry
import advertising.CanShowAds
import advertising.AdvertisingConfigProvider
import advertising.FullScreenAdStateReader
import app.advertising.AdImpressionDelay
import app.mapping2.LazyProvider
import kotlinx.coroutines.flow.first
import time.CurrentTimeFactory as NowProvider

/**
 * AdEligibilityChecker implements the functional impression delay check logic.
 * Determines if a user is eligible for ads based on country allowance and delay intervals.
 */
class AdEligibilityChecker(
    private val configSource: AdvertisingConfigProvider,
    private val remoteConfig: LazyProvider,
    private val durationSource: FullScreenAdStateReader,
    private val timeSource: NowProvider,
    private val featureCheck: CanShowAds
) : CanShowAdsForCountry {
    override suspend operator fun invoke(input: String): Boolean = isCountryAllowed(input)

    /**
     * True once the seconds between now and the last full-screen ad reach the interval; for
     * example, now 1000, last shown 940 and interval 60 give 60 >= 60, so the result is true.
     */
    private suspend fun isThresholdPassed(config: AdImpressionDelay): Boolean {
        val currentTime = timeSource().epochSeconds
        val state = durationSource()
        
        val timeSinceLastFullScreen = currentTime - state.lastFullScreenAdShownTimestamp
        val delaySeconds = config.presentationIntervalSeconds

        val passed = timeSinceLastFullScreen >= delaySeconds

        return passed
    }

    suspend fun isCountryAllowed(country: String): Boolean {
        if (!featureCheck()) {
            return false
        }

        val config = configSource().adImpressionDelay
        val allowedCountries = config.applicableCountries
        
        // An empty country list means the delay applies nowhere, so ads are allowed.
        if (allowedCountries.isEmpty()) {
            return true
        }

        // The country is the first value of remoteConfig's flow, uppercased before the lookup, so
        // list entries must be uppercase to match.
        val remoteCountry = remoteConfig().first().uppercase()

        if (allowedCountries.contains(remoteCountry)) {
            return isThresholdPassed(config)
        }

        return true
    }
}
