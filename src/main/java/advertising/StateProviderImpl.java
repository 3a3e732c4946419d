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
        // Calls observeState() each time with no caching, so the handler decides instance identity.
        return this.source.observeState();
    }
}
