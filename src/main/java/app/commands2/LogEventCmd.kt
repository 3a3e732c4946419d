package app.commands2

import analytics3.Event
import app.analytics3.AnalyticsEventCmd
import logging.BrowserLogger

/**
 * Sends an analytics event: the home screen's message sets name it LogEventCmd, its router and
 * view model MonitorNetworkLostWhileConnectingCmd.
 */
class LogEventCmd(event: Event) : AnalyticsEventCmd(event), AppCommand {

    class Handler(logger: BrowserLogger) : AnalyticsEventCmd.EventHandler(logger)
}

typealias MonitorNetworkLostWhileConnectingCmd = LogEventCmd

typealias MonitorNetworkLostWhileConnectingHandler = LogEventCmd.Handler
