/*
 * Declares the app-open ads' cache event stream as a Kotlin zero-argument function, so it can be
 * called as events(). The implementation class is package-private, so callers obtain one only
 * through the nested factory, whose private constructor leaves INSTANCE, exposed as FACTORY, as
 * the only instance.
 */
package advertising;

import app.advertising.AdCacheEvent;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

import app.handler2.EventHandler;

public interface AppOpenAdCacheEvents extends Function0<Flow<AdCacheEvent>> {
    AppOpenAdCacheEventsFactory FACTORY = AppOpenAdCacheEventsFactory.INSTANCE;

    final class AppOpenAdCacheEventsFactory {
        static final AppOpenAdCacheEventsFactory INSTANCE = new AppOpenAdCacheEventsFactory();

        private AppOpenAdCacheEventsFactory() {
        }

        /**
         * Returns a new AppOpenAdsLogging bound to the handler; NativeBannerCacheEvents.FACTORY does
         * likewise for NativeBannerLogging.
         */
        public final AppOpenAdCacheEvents create(EventHandler state) {
            return new AppOpenAdsLogging(state);
        }
    }
}
