/*
 * Adapts a SuspendCallable to Invocation: invoke forwards both arguments and the continuation,
 * then returns the coroutine-suspended marker unchanged, or Unit for any other result, discarding
 * it.
 */
package invocation;

import java.util.Map;

import tracking.SuspendCallable;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.Unit;

public final class InvocationAdapter implements Invocation {
    private final SuspendCallable delegate;

    public InvocationAdapter(SuspendCallable delegate) {
        this.delegate = delegate;
    }

    @Override
    public Object invoke(String left, Map right, Continuation continuation) {
        Object result = this.delegate.call(left, right, continuation);
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return result;
        }
        return Unit.INSTANCE;
    }
}
