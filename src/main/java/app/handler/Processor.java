package app.handler;

import app.vpn.connection.PreConnectionParams;
import coroutines.e_2;

/**
 * Processor for pre-connection parameters
 */
public interface Processor {
	
	/**
	 * Takes params plus a continuation; the result is an untyped Object.
	 */
	Object process(PreConnectionParams params, e_2 continuation);
}
