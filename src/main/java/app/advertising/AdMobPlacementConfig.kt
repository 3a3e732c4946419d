/*
 * Groups AdMob ad units by format: full-screen, native banner, banner and app-open, each
 * defaulting to an empty list.
 */
package app.advertising

import app.ads2.AdMobSerializer
import kotlinx.serialization.Serializable

/**
 * AdMobSerializer handles encoding and decoding in place of a generated serializer.
 */
@Serializable(with = AdMobSerializer::class)

data class AdMobPlacementConfig(
    val fullScreenAds: List<AdUnit> = emptyList(),

    val nativeBannerAds: List<AdUnit> = emptyList(),

    val bannerAds: List<AdUnit> = emptyList(),

    val appOpenAds: List<AdUnit> = emptyList(),
)
