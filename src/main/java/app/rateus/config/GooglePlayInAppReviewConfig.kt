package app.rateus.config

import app.restrictions.RestrictedRegionLists
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * When the connection report asks for Google Play's in-app review: on, outside the listed countries
 * and locales, and at most once every delayDaysSinceLastRating days (as [CustomRateUsBannerConfig]).
 */
@Serializable
@SerialName("com.quarato.feature.rateus.domain.entities.config.GooglePlayInAppReviewConfig")
data class GooglePlayInAppReviewConfig(
    val isEnabled: Boolean = false,
    val blacklistedCountries: List<String> = RestrictedRegionLists.getRestrictedCountries().map { it as String },
    val blacklistedLocales: List<String> = RestrictedRegionLists.getRestrictedLanguages().map { it as String },
    val delayDaysSinceLastRating: Int = 1,
)
