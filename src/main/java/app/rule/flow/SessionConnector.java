/*
 * Plugin type with a static FACTORY singleton. Its create method wraps the given lazy provider in
 * a new RuleFlowFactory on each call, so no connector is cached or shared.
 */
package app.rule.flow;

import app.contracts.Plugin;
import app.lazy.LazyProvider;

public interface SessionConnector extends Plugin {
    public static final SessionConnectorFactory FACTORY = SessionConnectorFactory.INSTANCE;

    public final static class SessionConnectorFactory {
        static final SessionConnectorFactory INSTANCE = new SessionConnectorFactory();

        private SessionConnectorFactory() {
        }

        public final SessionConnector create(LazyProvider factory) {
            return new RuleFlowFactory(factory);
        }
    }
}
