package app.handler;

import velvevio.Flow3;

/**
 * Holds Flow3 context
 */
public interface ContextHolder {
	
	/**
	 * Returns the held context; no setter is declared here.
	 */
	Flow3 getContext();
}
