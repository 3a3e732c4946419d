package app.handler;

import coroutines.e_2;

/**
 * Handler2 interface
 */
public interface Handler2 {
	
	/**
	 * The result comes back as a plain Object, so callers cast it.
	 */
	Object handle(e_2 continuation);
}
