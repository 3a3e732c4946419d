package app.store2;

import kotlin.coroutines.Continuation;

import velvevio.Flow3;

public interface StateProvider {

    /**
     * Suspending; returns the result or the coroutine suspension marker.
     */
    Object run(Continuation completion);

    Flow3 currentState();
}
