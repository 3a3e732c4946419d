/*
 * Serializable on/off flag plus a string-keyed map of Long thresholds; JSON fields absent on
 * decode take the defaults below.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdSessionThreshold")
data class AdSessionThreshold(
    @SerialName("enabled")
    val enabled: Boolean = false,
    @SerialName("country_thresholds")
    val countryThresholds: Map<String, Long> = emptyMap()
) {

    companion object {
        /**
         * Matches the constructor defaults exactly.
         */
        val Default = AdSessionThreshold(
            enabled = false,
            countryThresholds = emptyMap()
        )
    }
}
