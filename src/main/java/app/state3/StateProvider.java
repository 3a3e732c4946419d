package app.state3;

import kotlinx.coroutines.flow.StateFlow;

/**
 * Supplies a StateFlow that consumers collect for updates.
 */
public interface StateProvider {
    StateFlow getFlow();
}
