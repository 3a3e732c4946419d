/*
 * Declares a single entry point, invoke, in the Kotlin coroutine calling form: it takes a
 * Continuation and returns Object.
 */
package app.actions;

import kotlin.coroutines.Continuation;

public interface ActionHandler {
    Object invoke(Continuation continuation);
}
