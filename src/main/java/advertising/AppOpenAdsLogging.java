package advertising;

import app.advertising.AdCacheEvent;
import app.handler2.EventHandler;
import kotlinx.coroutines.flow.Flow;

/**
 * App-open ads cache events of the ad handler; the stream is
 * asked for anew on each call.
 */
final class AppOpenAdsLogging implements AppOpenAdCacheEvents {
    private final EventHandler source;

    AppOpenAdsLogging(EventHandler source) {
        this.source = source;
    }

    @Override
    public Flow<AdCacheEvent> invoke() {
        return this.source.getAppOpenAdEvents();
    }
}
