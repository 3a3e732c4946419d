/*
 * Static factory that wraps a ConfigHolder in a RepositoryStateSource and returns it as a
 * StateSource.
 */
package app.remoteconfig2;

import config.ConfigHolder;

public abstract class StateSourceFactory {
    public static final StateSource create(StateSource.Default companion, ConfigHolder configHolder) {
        return new RepositoryStateSource(configHolder);
    }
}
