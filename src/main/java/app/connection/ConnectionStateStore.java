/*
 * Keeps the latest connection event in a state flow. The flow starts as ConsumedEvent.INSTANCE;
 * process wraps each ConnectMode in a new event from EventFactory and emits it, and getScope
 * exposes a read-only view of that same flow. Observers see each newly set value, with only the
 * latest one retained.
 */
package app.connection;

import app.connect3.ConnectMode;
import app.events5.ConsumedEvent;
import app.events5.EventFactory;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class ConnectionStateStore implements ScopeProvider, ConnectionProcessor {
    private final Flow scope;
    private final MutableStateFlow stateFlow;

    public ConnectionStateStore() {
        MutableStateFlow mutableStateFlow = StateFlowKt.MutableStateFlow(ConsumedEvent.INSTANCE);
        this.stateFlow = mutableStateFlow;
        // This read-only wrapper over the same flow lets outside callers observe events but not
        // emit them; only process writes.
        this.scope = FlowKt.asStateFlow(mutableStateFlow);
    }

    @Override // app.connection.ScopeProvider
    public Flow getScope() {
        return this.scope;
    }

    @Override // app.connection.ConnectionProcessor
    public Object process(ConnectMode mode, Continuation<? super Unit> continuation) {
        Object object = this.stateFlow.emit(EventFactory.create$default(mode, null, 1, null), continuation);
        // When emit suspends, its marker must be returned unchanged so the coroutine can resume
        // later; otherwise emission has finished and Unit is returned.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
