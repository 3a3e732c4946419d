package app.callback2;

import kotlin.coroutines.Continuation;

public interface EventHandler {
    /**
     * Takes the continuation to resume with; the result is an untyped Object.
     */
    Object invoke(Continuation continuation);
}
