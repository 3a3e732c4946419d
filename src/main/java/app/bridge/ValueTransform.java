package app.bridge;

import connectivity.ConnectivityState;

import coroutines.e_2;

/**
 * Single-method interface; implementations receive the current ConnectivityState.
 */
public interface ValueTransform {
    Object apply(ConnectivityState state, e_2 continuation);
}
