/*
 * Adapts a StateStore to StateSupplier: each invoke returns the store's getState flow directly,
 * with no state or transformation of its own.
 */
package app.state6;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import store.StateStore;

final class StateSupplierImpl implements StateSupplier {
    private final StateStore state;

    public StateSupplierImpl(StateStore state) {
        this.state = state;
    }

    @Override
    public Flow invoke() {
        return state.getState();
    }
}
