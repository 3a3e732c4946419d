package ads.admob

import app.advertising.AdCache
import app.handler2.EventHandler
import app.advertising.SupportedMediationPlatform
import logging.logger
import logging.tagOf

/**
 * Retrieves AdMob full screen ad from cache
 *
 * Returns null if no valid full screen ad is cached.
 */
class FullScreenAdFromCache(private val eventHandler: EventHandler) : FullScreenAdSource {
        override fun invoke(): AdCache? {
        // A failed cache lookup becomes null, so callers cannot tell an error from an empty cache.
        val ad = eventHandler.getFullScreenAd(SupportedMediationPlatform.AD_MOB).getOrNull()
        logger.d(tag = tagOf()) { "returning full screen ad (AdMob): $ad" }
        return ad
    }
}
