/*
 * Wraps a StateStore created from an initial map and forwards every call to it. setState goes
 * through setMapState, while updateState and getState pass straight through, so all reads and
 * writes share the delegate's state.
 */
package app.state9;

import app.state.StateStore;

import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.Flow;

public final class DelegatingStateStore<M extends Map> implements StateStore<M> {
    private final StateStore<M> delegate;

    public DelegatingStateStore(M initial) {
        this.delegate = StateStore.Companion.create(initial);
    }

    @Override
    public Object setState(M state, Continuation<? super kotlin.Unit> continuation) {
        // Goes through setMapState so both setters reach the delegate by the same path.
        return this.setMapState(state, continuation);
    }

    @Override
    public Object updateState(Function1<? super M, ? extends M> transform, Continuation<? super kotlin.Unit> continuation) {
        return this.delegate.updateState(transform, continuation);
    }

    public Object setMapState(M state, Continuation continuation) {
        return this.delegate.setState(state, continuation);
    }

    @Override
    public Flow<M> getState() {
        return this.delegate.getState();
    }
}
