package app.advertising

import app.transform.ListObservable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any key missing from the serialized input falls back to a single-entry list from that field's
 * default provider.
 */
@Serializable
data class AdvertisingScreensConfig(
    @SerialName("fullscreen_ad")
    val fullScreenAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultFullScreenAdsConfigProvider())),
    @SerialName("native_banner_ad")
    val nativeBannerAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultNativeBannerAdsConfigProvider())),
    @SerialName("banner_ad")
    val bannerAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultBannerAdsConfigProvider())),
    @SerialName("app_open_ad")
    val appOpenAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultAppOpenAdsConfigProvider()))
)
