package app.state6;

import store.StateStore;

public abstract class StateSupplierFactory {
    /**
     * The Empty receiver is never read and only scopes the call.
     */
    public static final StateSupplier create(StateSupplier.Empty $this$create, StateStore state) {
        return new StateSupplierImpl(state);
    }
}
