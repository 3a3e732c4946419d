package app.command

import analytics3.Event
import app.analytics3.AnalyticsEventCmd
import logging.BrowserLogger

/** An analytics event of the banner screen, sent through the banner's logger. */
class BrowserLogCmd(event: Event) : AnalyticsEventCmd(event), Command {
    class BrowserLogHandler(logger: BrowserLogger) : AnalyticsEventCmd.EventHandler(logger)
}
