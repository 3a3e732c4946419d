/*
 * Runs a two-argument block against an AttemptReader, in suspending style with a Continuation and
 * an Object result.
 */
package app.net2;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function2;

public interface SessionRunner {
   Object execute(AttemptReader reader, Function2 block, Continuation continuation);
}
