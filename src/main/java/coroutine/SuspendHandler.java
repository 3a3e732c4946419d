package coroutine;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import app.functional.Query;
import app.functional.UnaryFunction;

/**
 * Pairs a call on a Query that takes a function and a Continuation with createState, which returns
 * a Flow for a query.
 */
public interface SuspendHandler {
    SuspendHolder HOLDER = SuspendHolder.INSTANCE;

    public abstract Object suspendInvoke(Query query, UnaryFunction function, Continuation<? super kotlin.Unit> continuation);

    public abstract Flow createState(Query query);

    // Companion object holder of the interface.
    static final class SuspendHolder {
        static final SuspendHolder INSTANCE = new SuspendHolder();

        private SuspendHolder() {
        }
    }
}
