/*
 * Suspending operation run for a ConnectMode with a continuation, returning Object.
 */
package app.connect;

import app.model2.ConnectMode;

import kotlin.coroutines.Continuation;

public interface Operation {
   Object run(ConnectMode connectMode, Continuation continuation);
}
