package app.handler;

import kotlinx.coroutines.flow.Flow;

/**
 * Holds Flow context
 */
public interface ContextHolder {
	
	/**
	 * Returns the held context; no setter is declared here.
	 */
	Flow getContext();
}
