package coroutines;

import kotlin.jvm.functions.Function2;

import core.Result;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public abstract class CoroutineStarter
{
    /**
     * Creates the coroutine, wraps it with any interceptor, then resumes it once with Unit so its
     * body starts running.
     */
    public static final void startCoroutine(Function2 $this$startCoroutine, Object receiver, Continuation completion)
    {
        Continuation this_$iv = IntrinsicsKt.createCoroutineUnintercepted($this$startCoroutine, receiver, completion);

        Continuation intercepted$iv = IntrinsicsKt.intercepted(this_$iv);
        Result.ResultCompanion companion = Result.Companion;

        Object normalized = Result.success(Unit.INSTANCE);

        intercepted$iv.resumeWith(normalized);
    }
}
