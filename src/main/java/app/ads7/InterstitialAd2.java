package app.ads7;

import advertising.Evaluator;

import app.advertising.AdPlaceId;

import app.flow5.Receiver;

public interface InterstitialAd2 extends Receiver {

     static final class InterstitialAdFactory {
        private InterstitialAdFactory() {
        }

        public static InterstitialAd2 create$default(InterstitialAdFactory receiver, AdCache adCache, Evaluator evaluator, String placementName, int mask, Object marker) {
            // Bit 4 marks placementName, the third argument, as omitted; the generic full-screen
            // placement is used instead.
            if ((mask & 4) != 0) {
                placementName = AdPlaceId.constructorImpl("generic_full_screen_ad_placement");
            }

            return receiver.create(adCache, evaluator, placementName);
        }

        /**
         * Each call builds a new FullScreenAdLoader with the given cache and evaluator.
         */
        public final InterstitialAd2 create(AdCache adCache, Evaluator evaluator, String placementName) {
            return (InterstitialAd2) (new FullScreenAdLoader(adCache, evaluator, placementName, null));
        }

        static final InterstitialAdFactory instance = new InterstitialAdFactory();
    }

    public static final InterstitialAdFactory factory = InterstitialAdFactory.instance;
}
