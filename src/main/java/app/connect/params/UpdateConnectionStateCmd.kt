/*
 * Logs a new connection state and then passes it to the traffic stats component on each collection
 * of the returned flow. There are two log paths: a debug-level LoggerFactory entry, and a
 * SafeLogger entry when a non-no-op logger is installed.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.LogTags
import logging.LoggerFactory

data class UpdateConnectionStateCmd(
    val connectionState: ConnectionState2
) : MessageHandler<BindingResult, Any> {

    override fun handle(message: BindingResult): Any =
        execute(message as ConnectionCommandScope)

    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow {
        // The message lambda runs only after the debug check passes, so the state is formatted
        // only for loggers that will record it.
        val message: (LogContext) -> LogMessage = {
            LogMessage.LogEventMessage(text = "connectionState = $connectionState")
        }
        LoggerFactory.get()
            .takeIf { it.isLoggable(LogLevel.DEBUG) }
            ?.let { logger ->
                logger.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagFactory.Default(LogTags.tagOf(this)),
                    message = message(logger.context)
                )
            }
        val safeLogger: SafeLogger? = SafeLogger.current().takeUnless { it is NoOpLogger }
        safeLogger?.log(
            "UpdateConnectionStateCmd",
            "Updating ConnectionState = $connectionState",
            false
        )
        // Both log entries are written before this update, so they appear even if onUpdate throws.
        scope.trafficStats.onUpdate(connectionState)
    }
}
