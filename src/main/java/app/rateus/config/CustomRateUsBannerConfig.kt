/*
 * Describes the custom rate-us banner: an on/off switch, excluded countries and locales taken from
 * the restricted-region lists, and a day delay.
 */
package app.rateus.config

import app.restrictions.RestrictedRegionLists
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded under the given serial name instead of the Kotlin class name; fields missing from
 * decoded input fall back to the defaults below.
 */
@Serializable
@SerialName("com.quarato.feature.rateus.domain.entities.config.CustomRateUsBannerConfig")
data class CustomRateUsBannerConfig(
    val isEnabled: Boolean = false,
    val blacklistedCountries: List<String> = RestrictedRegionLists.getRestrictedCountries().map { it as String },
    val blacklistedLocales: List<String> = RestrictedRegionLists.getRestrictedLanguages().map { it as String },
    val delayDaysSinceLastRating: Int = 1,
)
