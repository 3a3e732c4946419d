/*
 * Holds consent settings as a serializable value with a default for every field, so keys absent
 * from decoded data fall back to those defaults.
 */
package consent.admob

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.cmp.api.domain.entity.GoogleMobileAdsConsentConfig")
data class GoogleMobileAdsConsentConfig(
    val isEnabledOnAppStartup: Boolean = true,
    val attemptConfig: Set<Int> = ConsentDefaults.attemptConfig(),
    val enabledCountries: Set<String> = ConsentDefaults.enabledCountries(),
    val isEnabledOnTunnelChange: Boolean = true,
)
