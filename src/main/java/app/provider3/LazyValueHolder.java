package app.provider3;

import app.lifecycle4.StateProvider;
import velvevio.Flow2;
import providers.FlowSource;

/**
 * Holds the flow that the provider returned once, at construction.
 */
public final class LazyValueHolder implements FlowSource {

    private final Flow2 value;

    public LazyValueHolder(StateProvider provider) {
        value = (Flow2) provider.invoke();
    }

    @Override
    public Flow2 getFlow() {
        return value;
    }
}
