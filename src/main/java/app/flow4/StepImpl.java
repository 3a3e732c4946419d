package app.flow4;

import app.functional.Query;
import app.functional.UnaryFunction;

import coroutine.SuspendHandler;

import coroutines.e_2;

final class StepImpl implements Step {
    private final SuspendHandler source;

    public StepImpl(final SuspendHandler source) {
        this.source = source;
    }

    @Override
    public Object execute(final Query query, final UnaryFunction handler, final e_2 completer) {
        // The source's own finished result is discarded. Callers only see the suspension value or
        // the fixed completion value.
        final Object result = this.source.invoke(query, handler, completer);
        // A suspended call is passed through; a finished one completes with Unit.
        if (result == wt.b_2.f()) {
            return result;
        }
        return qt.G_2.a;
    }

}
