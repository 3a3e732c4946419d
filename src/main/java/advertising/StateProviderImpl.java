package advertising;

import app.handler2.EventHandler;
import kotlinx.coroutines.flow.Flow;

final class StateProviderImpl implements StateProvider {
    private final EventHandler source;

    public StateProviderImpl(EventHandler source) {
        this.source = source;
    }

    @Override
    public Flow invoke() {
        // Calls stateFlow() each time with no caching, so the handler decides instance identity.
        return this.source.stateFlow();
    }
}
