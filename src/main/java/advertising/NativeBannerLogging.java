package advertising;

import app.advertising.AdCacheEvent;
import app.handler2.EventHandler;
import kotlinx.coroutines.flow.Flow;

/**
 * Native banner ads cache events of the ad handler; the stream
 * is asked for anew on each call.
 */
final class NativeBannerLogging implements NativeBannerCacheEvents {
    private final EventHandler source;

    NativeBannerLogging(EventHandler source) {
        this.source = source;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Flow<AdCacheEvent> invoke() {
        return this.source.getNativeBannerAdEvents();
    }
}
