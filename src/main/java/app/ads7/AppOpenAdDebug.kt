/*
 * Forwards debug app open ad requests to a load request built by AdLoadRequest.factory from a
 * label, a config reader, the ad loader and the pipeline.
 */
package app.ads7

import advertising.AdvertisingConfigProvider

/**
 * wrapper of [AdLoadRequest] for app open ads in debug
 */
class AppOpenAdDebug(
  remoteConfig: AdvertisingConfigProvider,
  loadAppOpenAd: AdCallback2,
  adCache: AdPipeline
) : AdLoadRequest {

  /**
   * The config is passed as a lambda, so remoteConfig is read when the created request invokes it,
   * not at construction.
   */
  private val onBackgroundAppOpenAd = AdLoadRequest.factory.create(
    "app open ads debug",
    { remoteConfig().config },
    loadAppOpenAd,
    adCache
  )

  override suspend fun execute(
    forActivities: List<*>,
    withDelay: String
  ) = onBackgroundAppOpenAd.execute(forActivities, withDelay)
}
