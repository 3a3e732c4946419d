/*
 * Reports Session.isOpen as whether a cached interstitial exists for an ad place; the id is only
 * logged.
 */
package ads.interstitial

import advertising.StringPredicate
import logging.logDebug
import session.Session

class CachedAdChecker(
        private val cache: Session) :
    StringPredicate {
    override fun invoke(adPlaceId: String): Boolean {
        val isOpen = cache.isOpen
        logDebug {
            "is cached interstitial ad available for ad place id $adPlaceId: $isOpen"
        }
        return isOpen
    }
}
