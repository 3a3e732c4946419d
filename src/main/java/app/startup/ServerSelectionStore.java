/*
 * An AnalyticsEventCmd built from one Event that also satisfies ServerSelectionStoreApi; its
 * nested Factory is an AnalyticsEventCmd.EventHandler made from a BrowserLogger, adding nothing
 * beyond the base constructors.
 */
package app.startup;

import app.analytics3.AnalyticsEventCmd;

import analytics3.Event;

import logging.BrowserLogger;

public final class ServerSelectionStore extends AnalyticsEventCmd implements ServerSelectionStoreApi {
    public ServerSelectionStore(Event event) {
        super(event);
    }

    public static final class Factory extends AnalyticsEventCmd.EventHandler {
        public Factory(BrowserLogger browserLogger) {
            super(browserLogger);
        }
    }
}
