package app.actions;

import kotlin.coroutines.Continuation;

public interface Executor2 {
    /**
     * Continuation-passing call; a COROUTINE_SUSPENDED return means the result arrives later.
     */
    Object execute(Continuation continuation);
}
