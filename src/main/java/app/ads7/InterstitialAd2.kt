package app.ads7

import advertising.Evaluator
import app.advertising.AdPlaceId
import app.flow5.Receiver

/** One full-screen ad loading attempt ([FullScreenAdLoader]). */
interface InterstitialAd2 : Receiver {

    object InterstitialAdFactory {
        /**
         * Each call builds a new FullScreenAdLoader with the given cache and evaluator. Without a
         * placementName, the generic full-screen placement is used instead.
         */
        fun create(
            adCache: AdCache,
            evaluator: Evaluator,
            placementName: AdPlaceId = AdPlaceId("generic_full_screen_ad_placement"),
        ): InterstitialAd2 = FullScreenAdLoader(adCache, evaluator, placementName)
    }

    companion object {
        val factory = InterstitialAdFactory
    }
}
