/*
 * Callback contract whose single invoke takes a Continuation and returns an Object.
 */
package app.callbacks2;

import kotlin.coroutines.Continuation;

public interface ActionHandler {

  Object invoke(Continuation continuation);
}
