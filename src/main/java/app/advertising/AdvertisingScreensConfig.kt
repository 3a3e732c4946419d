/*
 * Holds the on/off settings for four ad formats (full-screen, native banner, banner and app-open).
 * Each format is read from its own serialized key into a ListObservable of string-to-boolean maps.
 * A missing key falls back to a one-element list built by that format's default provider. Because
 * of @Contextual, the ListObservable serializer is looked up in the serializers module at runtime.
 */
package app.advertising

import app.transform.ListObservable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

@Serializable
data class AdvertisingScreensConfig(
    @SerialName("fullscreen_ad")
    @Contextual
    val fullScreenAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultFullScreenAdsConfigProvider.INSTANCE.invoke())),
    @SerialName("native_banner_ad")
    @Contextual
    val nativeBannerAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultNativeBannerAdsConfigProvider.INSTANCE.invoke())),
    @SerialName("banner_ad")
    @Contextual
    val bannerAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultBannerAdsConfigProvider.INSTANCE.invoke())),
    @SerialName("app_open_ad")
    @Contextual
    val appOpenAdsConfig: ListObservable<Map<String, Boolean>> =
        ListObservable(listOf(DefaultAppOpenAdsConfigProvider.INSTANCE.invoke()))
)
