package ads.interstitial

import app.advertising.AdType
import app.advertising.SupportedMediationPlatform
import app.handler2.EventHandler

/** Keeps a loaded ironSource ad in the ad cache. */
internal class ShowerImpl(private val source: EventHandler) : IronSourceShower {
    /**
     * The platform is always IRON_SOURCE, whatever the config says; a non-AdType argument throws
     * ClassCastException.
     */
    override fun invoke(config: Any?): Any = source.saveAds(SupportedMediationPlatform.IRON_SOURCE, config as AdType)
}
