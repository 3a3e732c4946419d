/*
 * Creates a StateSupplier that reads from the given store; the companion argument is not read.
 */
package app.state.supplier;

import app.state.Store;

public abstract class StateSuppliers {
    public static final StateSupplier create(StateSupplier.Companion companion, Store store) {
        return new StateSupplierImpl(store);
    }
}
