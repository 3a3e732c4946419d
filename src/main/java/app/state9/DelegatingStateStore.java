package app.state9;

import kotlinx.coroutines.flow.Flow;

import app.state.StateStore;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class DelegatingStateStore implements StateStore {
    private final StateStore delegate;

    /**
     * Builds the backing store from the initial map; every read and write below goes to it.
     */
    public DelegatingStateStore(Map initial) {
        this.delegate = StateStore.Companion.create(initial);
    }

    @Override
    public Object setState(Object state, Continuation continuation) {
        // Goes through setMapState, so a non-Map state fails with ClassCastException before
        // reaching the delegate.
        return this.setMapState((Map) state, continuation);
    }

    @Override
    public Object updateState(Function1 transform, Continuation continuation) {
        return this.delegate.updateState(transform, continuation);
    }

    public Object setMapState(Map state, Continuation continuation) {
        return this.delegate.setState(state, continuation);
    }

    @Override
    public Flow getState() {
        return this.delegate.getState();
    }
}
