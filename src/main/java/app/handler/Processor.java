/*
 * Declares a suspendable step that takes pre-connection parameters, in Kotlin's
 * Continuation-passing form.
 */
package app.handler;

import app.vpn.connection.PreConnectionParams;
import kotlin.coroutines.Continuation;

/**
 * Processor for pre-connection parameters
 */
public interface Processor {
	
	Object process(PreConnectionParams params, Continuation continuation);
}
