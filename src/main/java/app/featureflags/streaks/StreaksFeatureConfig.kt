/*
 * Serializable config for the streaks feature: a global switch plus an optional country whitelist,
 * checked one country at a time.
 */
package app.featureflags.streaks

import kotlinx.serialization.Serializable

@Serializable
data class StreaksFeatureConfig(
    val enabled: Boolean = false,
    val whitelistedCountries: List<String> = emptyList(),
) {

    fun isCountryEnabled(countryCode: String): Boolean {
        val validatedCountryCode = countryCode.trim()
        // An empty whitelist allows every country.
        val isCountryWhitelisted =
            whitelistedCountries.isEmpty() ||
            whitelistedCountries.any {
                // Matching ignores case, so "de" matches "DE". Only the input is trimmed, so a
                // blank code matches no entry.
                validatedCountryCode.isNotEmpty() && it.equals(validatedCountryCode, ignoreCase = true)
            }

        // The whitelist never overrides enabled = false.
        return enabled && isCountryWhitelisted
    }
}
