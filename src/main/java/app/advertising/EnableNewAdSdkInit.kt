/*
 * Serializable list of countries, stored under the "countries" key; a missing key decodes to an
 * empty list, matching DEFAULT.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.EnableNewAdSdkInit")
data class EnableNewAdSdkInit(
    @SerialName("countries") val applicableCountries: List<String> = emptyList(),
) {
    companion object {
        val DEFAULT: EnableNewAdSdkInit = EnableNewAdSdkInit(emptyList())
    }
}
