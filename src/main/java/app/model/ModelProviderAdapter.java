/*
 * Exposes a NetworkStateMonitor as a Provider: each provide call returns the monitor's state flow,
 * untyped.
 */
package app.model;

import app.netstate.NetworkStateMonitor;
import kotlinx.coroutines.flow.Flow;
import provider.Provider;

final class ModelProviderAdapter implements Provider {
    private final NetworkStateMonitor model;

    public ModelProviderAdapter(NetworkStateMonitor model) {
        this.model = model;
    }

    @Override
    public Flow provide() {
        return this.model.getState();
    }
}
