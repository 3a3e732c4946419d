/*
 * Defines a command whose handler writes a debug log line saying a setting awaits its result
 * callback and then calls the event handler; the returned flow emits no messages.
 */
package app.command

import app.callback2.EventHandler
import app.events5.Action2
import app.events5.Msg
import app.events5.Msgs
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.tagOf

object LogWaitingCmd : Command {

    override fun toString(): String = Msgs.msgName(this)

    class LogWaitingHandler(
        private val logStore: EventHandler,
    ) : StateFactory<Action2> {

        fun handle(cmd: LogWaitingCmd): Flow<Msg> = flow {
            val level = LogLevel2.DEBUG
            val tags: LogTags = LogTags.Default
            // Kept as a lambda so the text is built only when a logger is present.
            val message: (LogContext) -> LogMessage = { LogMessage.Text("setting is waiting for result callback") }
            // Only log when the current logger accepts the level
            val logger = Logger.instance().takeIf { it.isLoggable(level) }
            logger?.log(level, tags(tagOf(this)), message(logger.context))
            // Runs each time this cold flow is collected, after the log attempt, whether or not
            // anything was logged.
            logStore()
        }

        override fun createState(action: Action2): Flow<Msg> = handle(action as LogWaitingCmd)
    }
}
