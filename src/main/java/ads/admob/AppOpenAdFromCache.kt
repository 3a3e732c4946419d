package ads.admob

import app.advertising.AdCache
import app.handler2.EventHandler
import app.advertising.SupportedMediationPlatform
import logging.logger
import logging.tagOf

/**
 * Retrieves AdMob app open ad from cache
 *
 * Returns null if no valid app open ad is cached.
 */
class AppOpenAdFromCache(private val eventHandler: EventHandler) : AppOpenAdSource {
    override fun invoke(): AdCache? {
        // A failed cache lookup becomes null, so callers cannot tell an error from an empty cache.
        val ad = eventHandler.getAppOpenAd(SupportedMediationPlatform.AD_MOB).getOrNull()

        logger.d(tag = tagOf()) { " returning app open ad (AdMob): $ad" }

        return ad
    }
}
