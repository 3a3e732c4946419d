/*
 * Declares a suspendable execute step taking a map, two two-argument functions and the coroutine
 * continuation.
 */
package app.di.factory;

import java.util.Map;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

public interface ActionExecutor {
    Object execute(Map map, Function2 function2, Function2 function22, Continuation continuation);
}
