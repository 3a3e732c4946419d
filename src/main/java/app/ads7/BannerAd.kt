package app.ads7

import advertising.Evaluator
import app.advertising.AdPlaceId
import app.flow5.Receiver

/** One native banner loading attempt ([NativeBannerLoader]); Kotlin form of BannerAd.java. */
interface BannerAd : Receiver {

    object BannerAdFactory {
        /**
         * Each call builds a new NativeBannerLoader with the given cache, listener and evaluator. Without a
         * placementName, the generic banner placement is used instead.
         */
        fun create(
            adCache: AdCache,
            adListener: AdListener2,
            evaluator: Evaluator,
            placementName: AdPlaceId = AdPlaceId("generic_banner_ad_placement"),
        ): BannerAd = NativeBannerLoader(adCache, adListener, evaluator, placementName)
    }

    companion object {
        val factory = BannerAdFactory
    }
}
