package ads.interstitial

import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler

/** Takes the ironSource ad that is about to show out of the ad cache. */
internal class LoaderImpl(private val source: EventHandler) : IronSourceLoader {
    /**
     * The platform is always IRON_SOURCE, whatever the config says; a non-AdType argument throws
     * ClassCastException.
     */
    override fun invoke(config: Any?): Any = source.removeAd(SupportedMediationPlatform.IRON_SOURCE, config as AdType)
}
