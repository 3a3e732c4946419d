/*
 * Adapts a StateProvider to a no-argument function: each invoke returns the provider's StateFlow
 * from getFlow, asking again on every call without caching.
 */
package app.foreground;

import app.state3.StateProvider;
import kotlinx.coroutines.flow.StateFlow;

public final class SourceSupplier implements ResultSupplier {
    private final StateProvider source;

    public SourceSupplier(StateProvider source) {
        this.source = source;
    }

    @Override // kotlin.jvm.functions.Function0
    public StateFlow invoke() {
        return this.source.getFlow();
    }
}
