package app.provider3;

import app.lifecycle4.StateProvider;
import kotlinx.coroutines.flow.StateFlow;
import providers.FlowSource;

/**
 * Holds the flow that the provider returned once, at construction.
 */
public final class LazyValueHolder implements FlowSource {

    private final StateFlow value;

    public LazyValueHolder(StateProvider provider) {
        value = (StateFlow) provider.invoke();
    }

    @Override
    public StateFlow getFlow() {
        return value;
    }
}
