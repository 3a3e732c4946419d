package advertising;

import app.advertising.AdCacheEvent;
import kotlin.jvm.functions.Function0;
import kotlinx.coroutines.flow.Flow;

import app.handler2.EventHandler;

public interface ThunkH extends Function0<Flow<AdCacheEvent>> {
    ThunkHFactory FACTORY = ThunkHFactory.INSTANCE;

    final class ThunkHFactory {
        static final ThunkHFactory INSTANCE = new ThunkHFactory();

        private ThunkHFactory() {
        }

        /**
         * Returns a new AppOpenAdsLogging bound to the handler; ThunkI.FACTORY does likewise for
         * NativeBannerLogging.
         */
        public final ThunkH create(EventHandler state) {
            return new AppOpenAdsLogging(state);
        }
    }
}
