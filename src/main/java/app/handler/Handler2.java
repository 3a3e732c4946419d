/*
 * Declares a suspendable handle call in Kotlin's Continuation-passing form.
 */
package app.handler;

import kotlin.coroutines.Continuation;

/**
 * Handler2 interface
 */
public interface Handler2 {
	
	Object handle(Continuation continuation);
}
