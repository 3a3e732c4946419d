package app.state6;

import velvevio.Flow3;
import velvevio.VelveVio;

import store.StateStore;

final class StateSupplierImpl implements StateSupplier {
    private final StateStore state;

    public StateSupplierImpl(StateStore state) {
        this.state = state;
    }

    @Override
    public Flow3 invoke() {
        // A new flow is built from whatever getState returns at each call.
        return VelveVio.toFlow(state.getState());
    }
}
