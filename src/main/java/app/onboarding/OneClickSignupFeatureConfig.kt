/*
 * Serializable one-click signup config, holding an enabled flag and an allowed country list.
 */
package app.onboarding

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing keys fall back to disabled with an empty list.
 */
@Serializable
@SerialName("com.quarato.feature.oneclicksignup.domain.entities.OneClickSignupFeatureConfig")
data class OneClickSignupFeatureConfig(
    @SerialName("enabled")
    val enabled: Boolean = false,
    @SerialName("country_list")
    val whitelistedCountries: List<String> = listOf()
)
