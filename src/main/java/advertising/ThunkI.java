package advertising;

import app.advertising.AdCacheEvent;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

import app.handler2.EventHandler;

public interface ThunkI extends Function0<Flow<AdCacheEvent>> {
    ThunkIFactory FACTORY = ThunkIFactory.INSTANCE;

    final class ThunkIFactory {
        static final ThunkIFactory INSTANCE = new ThunkIFactory();

        private ThunkIFactory() {
        }

        /**
         * Returns a new NativeBannerLogging bound to the handler; ThunkH.FACTORY does likewise for
         * AppOpenAdsLogging.
         */
        public final ThunkI create(EventHandler state) {
            return new NativeBannerLogging(state);
        }
    }
}
