/*
 * Holds the settings for full-screen, native-banner and app-open ads as one serializable value.
 * Every field has a default, so a partial or empty encoded object still decodes. The three
 * fetching configs are stored under the keys given by @SerialName and can also be read through
 * short read-only aliases.
 */
package app.advertising

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name here, not the Kotlin class name, identifies this type in encoded data, so
 * renaming or moving the class keeps existing payloads readable.
 */
@Serializable
@SerialName("com.quarato.feature.advertising.domain.entity.AdvertisingConfig")
public data class AdvertisingConfig(
    @SerialName("fullScreenAdConfig")
    val fullScreenAdFetchingConfig: AdFetchingConfig = AdFetchingConfig.createDefault(),
    @SerialName("nativeBannerAdConfig")
    val nativeBannerAdFetchingConfig: AdFetchingConfig = AdFetchingConfig.createDefault(),
    @SerialName("appOpenAdConfig")
    val appOpenAdFetchingConfig: AdFetchingConfig = AdFetchingConfig.createDefault(),
    val retryConfig: AdDownloadRetryConfig = AdDownloadRetryConfig(),
    val adImpressionDelay: AdImpressionDelay = AdImpressionDelay.getDefault(),
    val isAppOpenAdsEnabled: Boolean = true,
    val enableNewAdSdkInit: EnableNewAdSdkInit = EnableNewAdSdkInit.DEFAULT,
    val adSessionThreshold: AdSessionThreshold = AdSessionThreshold.Default
) {

    /** The fetching configs under the names that the loading requests read (FullScreenLoader, NativeBannerLoader2). */
    val fullScreen: AdFetchingConfig get() = fullScreenAdFetchingConfig
    val nativeBanner: AdFetchingConfig get() = nativeBannerAdFetchingConfig
    /** The app-open ads' fetching config, as AppOpenAdDebug reads it. */
    val config: AdFetchingConfig get() = appOpenAdFetchingConfig

    public companion object
}
