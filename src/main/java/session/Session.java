package session;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.Flow;

/**
 * connect and close take a Continuation and return an untyped Object.
 */
public interface Session {

    public abstract boolean isOpen();

    public abstract StateFlow getState();

    public abstract Flow lookup(String id);

    public abstract Object connect(Continuation continuation);

    public abstract Object close(Continuation continuation);
}
