/*
 * Serializable rate-us settings holding two in-app review configs and three custom banner configs,
 * split by connect, disconnect and home screen; every field has a default, so input missing any
 * key still decodes.
 */
package app.rateus.entities

import app.rateus.config.CustomRateUsBannerConfig
import app.rateus.config.GooglePlayInAppReviewConfig
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name is fixed here, so it stays unchanged if the class moves or is renamed.
 */
@Serializable
@SerialName("com.quarato.feature.rateus.domain.entities.ManageRateUsConfig")
data class ManageRateUsConfig(
    val googlePlayInAppReviewOnConnectConfig: GooglePlayInAppReviewConfig = GooglePlayInAppReviewConfig(),
    val googlePlayInAppReviewOnDisconnectConfig: GooglePlayInAppReviewConfig = GooglePlayInAppReviewConfig(),
    val customRateUsBannerOnConnectConfig: CustomRateUsBannerConfig = CustomRateUsBannerConfig(),
    val customRateUsBannerOnDisconnectConfig: CustomRateUsBannerConfig = CustomRateUsBannerConfig(),
    val customRateUsBannerOnHomeScreenConfig: CustomRateUsBannerConfig = CustomRateUsBannerConfig(),
)
