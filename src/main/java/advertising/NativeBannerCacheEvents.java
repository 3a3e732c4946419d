/*
 * Declares the native banner ads' cache event stream as a Kotlin zero-argument function, so it can
 * be called as events(). The implementation class is package-private, so callers obtain one only
 * through the nested factory, whose private constructor leaves INSTANCE, exposed as FACTORY, as
 * the only instance.
 */
package advertising;

import app.advertising.AdCacheEvent;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

import app.handler2.EventHandler;

public interface NativeBannerCacheEvents extends Function0<Flow<AdCacheEvent>> {
    NativeBannerCacheEventsFactory FACTORY = NativeBannerCacheEventsFactory.INSTANCE;

    final class NativeBannerCacheEventsFactory {
        static final NativeBannerCacheEventsFactory INSTANCE = new NativeBannerCacheEventsFactory();

        private NativeBannerCacheEventsFactory() {
        }

        /**
         * Returns a new NativeBannerLogging bound to the handler; AppOpenAdCacheEvents.FACTORY does
         * likewise for AppOpenAdsLogging.
         */
        public final NativeBannerCacheEvents create(EventHandler state) {
            return new NativeBannerLogging(state);
        }
    }
}
