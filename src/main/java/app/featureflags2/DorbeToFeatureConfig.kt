/*
 * Remote config decoded from keys "enabled" and "country_list"; missing keys leave it disabled
 * with an empty list.
 */
package app.featureflags2

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.main.domain.entities.remoteconfig.DorbeToFeatureConfig")
data class DorbeToFeatureConfig(
    val enabled: Boolean = false,
    @SerialName(value = "country_list")
    val countryList: List<String> = emptyList()
)
