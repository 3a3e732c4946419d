package app.providers;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Single accessor for the configuration object, typed as StateFlow.
 */
public interface ConfigProvider {

  StateFlow getConfig();
}
