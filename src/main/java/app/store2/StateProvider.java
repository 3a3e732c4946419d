/*
 * Declares a suspending run step alongside a flow of the current state.
 */
package app.store2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

public interface StateProvider {

    Object run(Continuation completion);

    Flow currentState();
}
