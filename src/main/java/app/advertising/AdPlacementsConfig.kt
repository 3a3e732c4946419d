/*
 * Carries the per-screen advertising setup, read from the key config, with a default-constructed
 * AdvertisingScreensConfig when absent.
 */
package app.advertising

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdPlacementsConfig")
data class AdPlacementsConfig(
    @SerialName("config")
    @Contextual
    val advertisingScreensConfig: AdvertisingScreensConfig = AdvertisingScreensConfig(),
)
