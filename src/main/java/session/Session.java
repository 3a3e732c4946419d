package session;

import kotlin.coroutines.Continuation;
import velvevio.Flow2;
import velvevio.Flow3;

/**
 * connect and close take a Continuation and return an untyped Object.
 */
public interface Session {

    public abstract boolean isOpen();

    public abstract Flow2 getState();

    public abstract Flow3 lookup(String id);

    public abstract Object connect(Continuation continuation);

    public abstract Object close(Continuation continuation);
}
