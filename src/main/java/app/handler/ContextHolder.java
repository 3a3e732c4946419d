package app.handler;

import app.vpn.connection.PreConnectionParams;
import kotlinx.coroutines.flow.Flow;

/**
 * Holds Flow context: the last pre-connection parameters
 */
public interface ContextHolder {
	
	/**
	 * Returns the held context; no setter is declared here.
	 */
	Flow<PreConnectionParams> getContext();
}
