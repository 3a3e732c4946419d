/*
 * Supplies a StateFlow obtained by calling the provider once, in the constructor, so every getFlow
 * call returns that same flow.
 */
package app.provider3;

import app.foreground.ResultSupplier;
import app.state3.StateProvider;
import kotlinx.coroutines.flow.StateFlow;

public final class LazyValueHolder implements StateProvider {

    private final StateFlow value;

    public LazyValueHolder(ResultSupplier provider) {
        value = (StateFlow) provider.invoke();
    }

    @Override
    public StateFlow getFlow() {
        return value;
    }
}
