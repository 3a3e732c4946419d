/*
 * Declares two suspending calls, fetch and refresh, both taking only a Continuation.
 */
package app.events4;

import kotlin.coroutines.Continuation;

public interface EventSource {
    Object fetch(Continuation continuation);

    Object refresh(Continuation continuation);
}
