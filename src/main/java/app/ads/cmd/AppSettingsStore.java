/*
 * An AnalyticsEventCmd built from an Event that can also be used as an AppSettingsSource; its
 * nested editor only forwards a BrowserLogger to the base EventHandler.
 */
package app.ads.cmd;

import analytics3.Event;
import app.analytics3.AnalyticsEventCmd;
import logging.BrowserLogger;

public final class AppSettingsStore extends AnalyticsEventCmd implements AppSettingsSource {

    public static final class AppSettingsStoreEditor extends AnalyticsEventCmd.EventHandler {
        public AppSettingsStoreEditor(BrowserLogger logger) {
            super(logger);
        }
    }

    public AppSettingsStore(Event event) {
        super(event);
    }
}
