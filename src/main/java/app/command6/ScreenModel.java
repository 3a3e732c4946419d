package app.command6;

import analytics3.Event;
import app.analytics3.AnalyticsEventCmd;
import logging.BrowserLogger;

/**
 * Screen command that wraps an analytics {@link Event}.
 */
public final class ScreenModel extends AnalyticsEventCmd implements ScreenCommand {

    public ScreenModel(Event event) {
        super(event);
    }

    /**
     * The factory only forwards the logger to EventHandler and adds no behaviour of its
     * own.
     */
    public static final class ScreenModelFactory extends AnalyticsEventCmd.EventHandler {

        public ScreenModelFactory(BrowserLogger connection) {
            super(connection);
        }

    }
}
