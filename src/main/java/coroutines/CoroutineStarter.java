/*
 * Starts a suspending two-argument function with a receiver. It creates the coroutine without
 * interception, wraps it with the interceptor from the completion's context, and then resumes it
 * once with Unit. That resume runs the body until it first suspends or finishes.
 */
package coroutines;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineStarter
{
    public static final void startCoroutine(Function2 $this$startCoroutine, Object receiver, Continuation completion)
    {
        Continuation this_$iv = IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutine, receiver, completion);

        Continuation intercepted$iv = IntrinsicsKt.intercepted(this_$iv);
        Result.Companion companion = Result.Companion;

        // Result.success(Unit): a successful Result is passed as its value itself.
        Object normalized = Unit.INSTANCE;

        intercepted$iv.resumeWith(normalized);
    }
}
