/*
 * Declares the app-open ad receiver. A factory builds an AppOpenDebugLoader from a cache, an
 * evaluator and a placement name.
 */
package app.ads7;

import advertising.Evaluator;

import app.advertising.AdPlaceId;

import app.flow5.Receiver;

public interface AppOpenAd2 extends Receiver {

     static final class AppOpenAdFactory {
        private AppOpenAdFactory() {
        }

        /**
         * This is the default-argument bridge. Bit 4 in mask marks the third parameter,
         * placementName, as omitted, and it is then replaced by the app-open placement id that
         * AdPlaceId.constructorImpl builds.
         */
        public static Receiver create$default(AppOpenAdFactory receiver, AdCache adCache, Evaluator evaluator, String placementName, int mask, Object marker) {
            if ((mask & 4) != 0) {
                placementName = AdPlaceId.constructorImpl("app_open_screen_ad_placement");
            }

            return receiver.create(adCache, evaluator, placementName);
        }

        public final Receiver create(AdCache adCache, Evaluator evaluator, String placementName) {
            return new AppOpenDebugLoader(adCache, evaluator, placementName, null);
        }

        static final AppOpenAdFactory instance = new AppOpenAdFactory();
    }

    public static final AppOpenAdFactory factory = AppOpenAdFactory.instance;
}
