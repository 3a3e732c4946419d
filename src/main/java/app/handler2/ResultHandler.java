package app.handler2;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public interface ResultHandler {
    Object loadResult(Continuation continuation);

    Object saveResult(Continuation continuation);

    /**
     * observeResult is the only member here that takes no continuation.
     */
    Flow observeResult();

    Object clearResult(Continuation continuation);

    Object resetResult(Continuation continuation);
}
