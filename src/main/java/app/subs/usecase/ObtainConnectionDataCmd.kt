/*
 * Exposes a subscription flow that, on every collection, first awaits the source command, logs its
 * failure at error level, and then relays all values from config.
 */
package app.subs.usecase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import logging.LogLevel2
import logging.LogTags
import logging.Logger
import logging.logTagOf
import logging.messageWithThrowable

internal class ObtainConnectionDataCmd(
    private val config: ClockSource,
    private val source: MonitorConnectToServerEventsCmd,
) : CheckPermissionResultCmd {
    override operator fun invoke(): Flow<Subscription?> = flow {
        // A failed fetch is only logged; the config flow is emitted either way.
        source().exceptionOrNull()?.let { error ->
            val level = LogLevel2.ERROR
            val tags = LogTags.Default
            val message = messageWithThrowable({ null }, error)
            // The logger stays null unless error level is enabled, so the message lambda below
            // only runs when the entry will actually be written.
            val logger = Logger.get().takeIf { it.isEnabled(level) }
            logger?.log(level, tags(logTagOf(this)), message(logger.context))
        }
        emitAll(config.invoke())
    }
}
