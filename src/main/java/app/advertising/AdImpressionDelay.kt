/*
 * Holds how often ads are shown, in seconds, and the countries that setting applies to, read from
 * the keys presentation_interval and countries; missing keys fall back to 30 seconds and an empty
 * list.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdImpressionDelay")
data class AdImpressionDelay(
    @SerialName("presentation_interval")
    val presentationIntervalSeconds: Int = 30,
    @SerialName("countries")
    val applicableCountries: List<String> = emptyList(),
) {

    companion object {
        /**
         * getDefault returns this one shared instance on every call.
         */
        private val DEFAULT = AdImpressionDelay()

        fun getDefault(): AdImpressionDelay {
            return DEFAULT
        }
    }

}
