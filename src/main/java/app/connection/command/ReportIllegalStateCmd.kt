/*
 * Handles ReportIllegalStateCmd by passing its message to a reporter. The default reporter, which
 * the constructor lets callers replace, wraps the text in an IllegalStateException and logs it
 * through AppLogger.
 */
package app.connection.command

import logging.AppLogger
import app.events5.Msg
import app.events5.StateFactory
import app.events5.StopMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class ReportIllegalStateCmd(val message: String) : Command, StopMarker {

    class ReportIllegalStateHandler(
        private val reporter: (String) -> Unit = { AppLogger.logException(IllegalStateException(it)) }
    ) : StateFactory<ReportIllegalStateCmd> {
        override fun createState(action: ReportIllegalStateCmd): Flow<Msg> = action.handle()

        fun ReportIllegalStateCmd.handle(): Flow<Msg> {
            // Emits no message: collecting this flow only runs the reporter and then completes.
            return flow { reporter(message) }
        }
    }
}
