/*
 * Declares one suspending call that handles a Trace2 and returns an untyped result.
 */
package app.events4;

import analytics3.Trace2;
import kotlin.coroutines.Continuation;

public interface EventHandler {
    Object handle(Trace2 trace2, Continuation continuation);
}
