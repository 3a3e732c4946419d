package app.connection.command

import analytics3.Event
import app.analytics3.AnalyticsEventCmd
import app.events5.Msg
import logging.BrowserLogger

/** Sends an analytics event through the connect screen's logger ("Connect"). */
class LogAnalyticsEventCmd(event: Event) : AnalyticsEventCmd(event), Command {

    class LogAnalyticsEventCmdHandler(analyticsEventDispatcher: BrowserLogger) : AnalyticsEventCmd.EventHandler(analyticsEventDispatcher)
}

/** The name some of the connect screen's messages give the command. */
typealias LogEventCmd = LogAnalyticsEventCmd

/** The messages that the connection commands send back to the connect screen's store. */
typealias VpnMessage = Msg
