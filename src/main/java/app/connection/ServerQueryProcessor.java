/*
 * Runs each Query through the injected Step against the shared ServersDataStore.instance, passing
 * the caller's continuation along, and reports Unit when the step finishes without suspending.
 */
package app.connection;

import app.connect3.ServersDataStore;
import app.flow4.Step;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class ServerQueryProcessor implements QueryProcessor {
    private final Step service;

    public ServerQueryProcessor(Step service) {
        this.service = service;
    }

    @Override // app.connection.QueryProcessor
    public Object process(Query query, Continuation<? super Unit> continuation) {
        Object object = this.service.execute(ServersDataStore.instance, query, continuation);
        // When execute suspends, its marker must go back unchanged so the coroutine resumes later;
        // any other result is discarded and replaced by Unit.
        if (object == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            return object;
        }
        return Unit.INSTANCE;
    }
}
