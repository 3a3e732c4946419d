/*
 * Loads native banner ads by handing each placement id to a factory-built AdCallback2.
 */
package app.ads7

import netstate.AdConfig2
import app.advertising.AdPlaceId
import app.foreground.ActionFactory

/**
 * wrapper of [AdCallback2] to anchor native banner ads
 */
class NativeBannerAd(
  actionFactory: ActionFactory,
  adConfig: AdConfig2,
  adCache: AdCache,
  startup: StartupFlow
) : AdCallback2 {

  /**
   * The lambda lets a StartupFlow, such as AdPlatformChecker, fill the slot that FullScreenAd
   * fills with a plain suspend function.
   */
  private val loadNativeBannerAd = AdCallback2.factory.create(
    actionFactory,
    adCache,
    adConfig,
    { startup() },
    "native banner 🧾"
  )

  override suspend fun invoke(placeId: AdPlaceId) =
    loadNativeBannerAd(placeId)
}
