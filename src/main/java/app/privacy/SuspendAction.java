/*
 * A single suspending call that takes the caller's continuation and returns an untyped result.
 */
package app.privacy;

import kotlin.coroutines.Continuation;

public interface SuspendAction {
    Object invoke(Continuation continuation);
}
