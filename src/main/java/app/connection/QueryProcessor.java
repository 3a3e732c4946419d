package app.connection;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface QueryProcessor {
    /**
     * Suspending call: it returns COROUTINE_SUSPENDED or Unit once the query has run.
     */
    Object process(Query query, Continuation<? super Unit> continuation);
}
