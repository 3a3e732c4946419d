/*
 * Decides whether one-click signup is on by taking the first config the mapper emits and checking
 * its enabled flag and country whitelist. The device country is fetched only when the whitelist is
 * non-empty and holds no "*".
 */
package app.signup2

import app.mapping2.LazyProvider
import app.onboarding.NativeEmailSignupFeature
import app.onboarding.OneClickSignupFeatureConfig
import app.remoteconfig2.EffectMapper
import kotlinx.coroutines.flow.first
import logging.LogLevel2
import logging.log

/**
 * Resolves whether the signup feature is enabled: the config must be enabled and
 * list either "*" or the device's country.
 */
class OneClickFeatureCheck(
    private val contextSource: EffectMapper,
    private val fallbackContext: LazyProvider,
) : FeatureCheck {
    override suspend operator fun invoke(): Boolean {
        // The cast throws if the mapper emits another config type, and first() suspends until a
        // value arrives.
        val value = contextSource.map(NativeEmailSignupFeature.INSTANCE).first() as OneClickSignupFeatureConfig

        log(LogLevel2.DEBUG) {
            "[ONECLICKSIGNUP] featureEnabled check: enabled=${value.enabled} countries=${value.whitelistedCountries}"
        }

        if (!value.enabled) {
            log(LogLevel2.DEBUG) { "[ONECLICKSIGNUP] featureEnabled → false" }
            return false
        }
        // A wildcard wins over the other entries: ["*", "DE"] returns true without looking up the
        // country.
        if (value.whitelistedCountries.any { it == "*" }) {
            log(LogLevel2.DEBUG) { "[ONECLICKSIGNUP] featureEnabled → true" }
            return true
        }
        if (value.whitelistedCountries.isEmpty()) {
            log(LogLevel2.DEBUG) { "[ONECLICKSIGNUP] featureEnabled → false" }
            return false
        }

        val country = fallbackContext().first()
        log(LogLevel2.DEBUG) { "[ONECLICKSIGNUP] featureEnabled check: deviceCountry=$country" }
        // Returning false here means an empty entry in the list can never match an unknown
        // country.
        if (country.isEmpty()) {
            log(LogLevel2.DEBUG) { "[ONECLICKSIGNUP] featureEnabled → false" }
            return false
        }

        // The match ignores case, so "us" in the config matches a device country of "US".
        val result = value.whitelistedCountries.any { it.equals(country, ignoreCase = true) }
        log(LogLevel2.DEBUG) { "[ONECLICKSIGNUP] featureEnabled → $result" }
        return result
    }
}
