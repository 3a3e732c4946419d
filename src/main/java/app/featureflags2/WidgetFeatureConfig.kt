/*
 * Remote widget config whose missing keys leave it disabled with no countries;
 * isCountryWhitelisted combines the flag and the list into one check.
 */
package app.featureflags2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.main.domain.entities.remoteconfig.WidgetFeatureConfig")
data class WidgetFeatureConfig(val enabled: Boolean = false, val whitelistedCountries: List<String> = emptyList()) {

    fun isCountryWhitelisted(countryCode: String): Boolean {
        // A disabled flag or blank code returns false without scanning the list.
        if (enabled && !countryCode.isBlank()) {
            // Matching ignores case, so "us" matches a "US" entry.
            return whitelistedCountries.any { it.equals(countryCode, ignoreCase = true) }
        }
        return false
    }
}
