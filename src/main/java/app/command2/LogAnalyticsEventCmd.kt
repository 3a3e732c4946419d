/*
 * Wraps an analytics event as a dispatchable command. Its Factory reuses the base event handler.
 */
package app.command2

import analytics3.Event
import app.analytics3.AnalyticsEventCmd
import logging.BrowserLogger

data class LogAnalyticsEventCmd(
    private val analyticsEvent: Event
) : AnalyticsEventCmd(analyticsEvent), ActionContract {
    class Factory(browserLogger: BrowserLogger) : AnalyticsEventCmd.EventHandler(browserLogger)
}
