/*
 * Stores the user's manual-disable choice and logs the change. Handling the command runs a suspend
 * block that first passes manuallyDisabled to the injected BooleanListener. It then writes one
 * line through Logger and another through SafeLogger. Because the store update comes first, an
 * exception from the listener stops both log lines.
 */
package app.connection.command

import app.callbacks.BooleanListener
import app.events5.Msg
import app.events5.StateFactory
import app.velvevio.fromSuspendBlock
import app.logging2.NoopSafeLogger
import app.logging2.SafeLogger
import kotlinx.coroutines.flow.Flow
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogTagFactory
import logging.LogTags
import logging.Logger

data class SetUserManualDisableConnectionStateCmd(val manuallyDisabled: Boolean) : Command {
    class SetUserManualDisableConnectionStateHandler(
        private val connectionStateStore: BooleanListener,
    ) : StateFactory<SetUserManualDisableConnectionStateCmd> {
        override fun createState(action: SetUserManualDisableConnectionStateCmd): Flow<Msg> = action.handle()

        fun SetUserManualDisableConnectionStateCmd.handle(): Flow<Msg> {
            return fromSuspendBlock {
                connectionStateStore.onChanged(manuallyDisabled)
                // Names the handler explicitly because the extension receiver here is the command,
                // and the log tag must be derived from the handler.
                val handler = this@SetUserManualDisableConnectionStateHandler
                val level = LogLevel2.INFO
                val tagFactory = LogTagFactory.Default
                val message: (LogContext) -> LogMessage = {
                    LogMessage.Text("Setting USER_MANUAL_DISABLE_CONNECTION = true")
                }
                // Logger is used only when INFO is loggable; otherwise message is never invoked
                // and no tag is built.
                val logger = Logger.instance().takeIf { it.isLoggable(level) }
                logger?.log(level, tagFactory(LogTags.tagOf(handler)), message(logger.context))
                this@SetUserManualDisableConnectionStateHandler.logWithLazyMessage {
                    "Updating USER_MANUAL_DISABLE_CONNECTION = true"
                }
            }
        }

        // Skips logging when only the no-op logger is available; returns the receiver unchanged.
        private fun <T> T.logWithLazyMessage(message: () -> String): T {
            // message() runs only when a real logger exists, so the string is not built when just
            // the no-op logger is present.
            val logger = SafeLogger.instance().takeUnless { it is NoopSafeLogger }
            logger?.log("SetUserManualDisableConnectionStateCmd", message(), false)
            return this
        }
    }
}
