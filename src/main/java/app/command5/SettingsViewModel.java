/*
 * Wraps an analytics Event in an AnalyticsEventCmd that also acts as a StateHolder; its nested
 * Factory hands a BrowserLogger to the base EventHandler.
 */
package app.command5;

import analytics3.Event;
import app.analytics3.AnalyticsEventCmd;
import logging.BrowserLogger;

public final class SettingsViewModel extends AnalyticsEventCmd implements StateHolder {
    public SettingsViewModel(Event interval) {
        super(interval);
    }

    public static final class Factory extends AnalyticsEventCmd.EventHandler {
        public Factory(BrowserLogger browserLogger) {
            super(browserLogger);
        }
    }
}
