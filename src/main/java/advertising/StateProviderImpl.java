package advertising;

import app.handler2.EventHandler;
import app.advertising.AdCacheEvent;
import kotlinx.coroutines.flow.Flow;

final class StateProviderImpl implements StateProvider {
    private final EventHandler source;

    public StateProviderImpl(EventHandler source) {
        this.source = source;
    }

    @Override
    public Flow<AdCacheEvent> invoke() {
        // Asks for the full-screen (with native) ad events each time with no caching, so the
        // handler decides instance identity.
        return this.source.getCombinedFullScreenAdEvents();
    }
}
