package app.handler2;

import kotlin.coroutines.Continuation;
import velvevio.Flow3;

public interface ResultHandler {
    Object loadResult(Continuation continuation);

    Object saveResult(Continuation continuation);

    /**
     * observeResult is the only member here that takes no continuation.
     */
    Flow3 observeResult();

    Object clearResult(Continuation continuation);

    Object resetResult(Continuation continuation);
}
