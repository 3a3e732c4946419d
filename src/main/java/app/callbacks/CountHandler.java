/*
 * Suspending handler taking an int count plus a Kotlin continuation, returning Object.
 */
package app.callbacks;

import kotlin.coroutines.Continuation;

public interface CountHandler {
   Object onCount(int count, Continuation continuation);
}
