/*
 * Single-method interface whose execute receives a Kotlin Continuation and returns an Object.
 */
package app.remoteconfig2;

import kotlin.coroutines.Continuation;

public interface Executor2 {
    Object execute(Continuation continuation);
}
