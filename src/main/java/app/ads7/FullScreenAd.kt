/*
 * Loads full screen ads by handing each placement id to a callback built by AdCallback2.factory.
 */
package app.ads7

import netstate.AdConfig2
import app.advertising.AdPlaceId
import app.foreground.ActionFactory

/**
 * wrapper of [AdCallback2] to anchor full screen ads
 */
class FullScreenAd(
  actionFactory: ActionFactory,
  adConfig: AdConfig2,
  adCache: AdCache,
  startup: suspend () -> Unit = {}
) : AdCallback2 {

  // If callers give no startup, it defaults to an empty suspend lambda.
  private val loadFullScreenAd = AdCallback2.factory.create(
    actionFactory,
    adCache,
    adConfig,
    startup,
    "full screen 📱"
  )

  override suspend fun invoke(placeId: AdPlaceId) =
    loadFullScreenAd(placeId)
}
