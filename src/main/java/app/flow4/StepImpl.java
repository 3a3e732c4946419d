package app.flow4;

import app.functional.Query;
import app.functional.UnaryFunction;

import coroutine.SuspendHandler;

import kotlin.coroutines.Continuation;

final class StepImpl implements Step {
    private final SuspendHandler source;

    public StepImpl(final SuspendHandler source) {
        this.source = source;
    }

    @Override
    public Object execute(final Query query, final UnaryFunction handler, final Continuation completer) {
        // The source's own finished result is discarded. Callers only see the suspension value or
        // the fixed completion value.
        final Object result = this.source.suspendInvoke(query, handler, completer);
        // A suspended call is passed through; a finished one completes with Unit.
        if (result == kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return kotlin.Unit.INSTANCE;
    }

}
