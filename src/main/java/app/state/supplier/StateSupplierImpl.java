/*
 * Supplies a store's state as a flow: each invoke reads the store's state again and adapts it with
 * FlowKt.asFlow.
 */
package app.state.supplier;

import app.state.Store;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

final class StateSupplierImpl implements StateSupplier {
    private final Store store;

    public StateSupplierImpl(Store store) {
        this.store = store;
    }

    @Override
    public Flow<Object> invoke() {
        return FlowKt.asFlow(this.store.getState());
    }
}
