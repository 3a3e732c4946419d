/*
 * Suspending boolean listener: the value arrives together with a Kotlin continuation.
 */
package app.callbacks;

import kotlin.coroutines.Continuation;

public interface BooleanSuspendListener {
   Object onChangedSuspend(boolean value, Continuation continuation);
}
