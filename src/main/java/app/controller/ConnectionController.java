/*
 * Singleton around one builder made from the consent source. send passes each logger to the
 * builder's addHandler, and getState returns what its build yields; both act on that same builder.
 */
package app.controller;

import logging.ConsentSource;
import logging.Logger;

public final class ConnectionController {
    public static final ConnectionController INSTANCE = new ConnectionController();
    private final LoggerBuilder delegate = (LoggerBuilder) LoggerBuilder.Companion.invoke(ConsentSource.INSTANCE);

    private ConnectionController() {
    }

    public void send(Logger logger) {
        delegate.addHandler(logger);
    }

    public Logger getState() {
        return delegate.build();
    }
}
