/*
 * Wraps a NetworkStateMonitor in a Provider adapter; the holder argument is not read.
 */
package app.model;

import app.netstate.NetworkStateMonitor;
import provider.Provider;

public abstract class ModelProviderFactory {
    public static final Provider create(Provider.ProviderHolder holder, NetworkStateMonitor model) {
        return new ModelProviderAdapter(model);
    }
}
