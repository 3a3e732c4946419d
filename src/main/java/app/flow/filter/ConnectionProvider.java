/*
 * Plugin type with a static FACTORY singleton. Its create method wraps the given callback in a new
 * FilteredFlow on every call, so no provider is cached or shared between calls.
 */
package app.flow.filter;

import app.contracts.Plugin;

public interface ConnectionProvider extends Plugin {
    public static final ConnectionProviderFactory FACTORY = ConnectionProviderFactory.INSTANCE;

    public final static class ConnectionProviderFactory {
        static final ConnectionProviderFactory INSTANCE = new ConnectionProviderFactory();

        private ConnectionProviderFactory() {
        }

        public final ConnectionProvider create(ConnectionCallback callback) {
            return new FilteredFlow(callback);
        }
    }
}
