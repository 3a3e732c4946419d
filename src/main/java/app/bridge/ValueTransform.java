/*
 * Maps a ConnectivityState to a result, taking a coroutine Continuation.
 */
package app.bridge;

import connectivity.ConnectivityState;

import kotlin.coroutines.Continuation;

public interface ValueTransform {
    Object apply(ConnectivityState state, Continuation continuation);
}
