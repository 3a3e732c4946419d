/*
 * Declares the banner ad receiver. A factory builds a NativeBannerLoader from a cache, a listener,
 * an evaluator and a placement name.
 */
package app.ads7;

import advertising.Evaluator;

import app.advertising.AdPlaceId;

import app.flow5.Receiver;

public interface BannerAd extends Receiver {

     static final class BannerAdFactory {
        private BannerAdFactory() {
        }

        /**
         * Bit 8 in mask marks the fourth parameter, placementName, as omitted, and it becomes the
         * generic banner placement id. With mask 8 any name that was passed is overwritten.
         */
        public static BannerAd create$default(BannerAdFactory receiver, AdCache adCache, AdListener2 adListener, Evaluator evaluator, String placementName, int mask, Object marker) {
            if ((mask & 8) != 0) {
                placementName = AdPlaceId.constructorImpl("generic_banner_ad_placement");
            }

            return receiver.create(adCache, adListener, evaluator, placementName);
        }

        public final BannerAd create(AdCache adCache, AdListener2 adListener, Evaluator evaluator, String placementName) {
            // The cast compiles without a check against the constructor's type, so it throws
            // ClassCastException at runtime if NativeBannerLoader does not implement BannerAd.
            return (BannerAd) (new NativeBannerLoader(adCache, adListener, evaluator, placementName, null));
        }

        static final BannerAdFactory instance = new BannerAdFactory();
    }

    public static final BannerAdFactory factory = BannerAdFactory.instance;
}
