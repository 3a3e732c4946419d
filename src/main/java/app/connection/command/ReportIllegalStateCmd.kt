package app.connection.command

import logging.AppLogger
import app.events5.MessageFunction
import app.events5.StateFactory
import app.events5.StopMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class ReportIllegalStateCmd(val message: String) : Command, StopMarker {

    class ReportIllegalStateHandler(
        private val reporter: (String) -> Unit = { AppLogger.logException(IllegalStateException(it)) }
    ) : StateFactory<ReportIllegalStateCmd> {
        override fun ReportIllegalStateCmd.handle(): Flow<MessageFunction> {
            // The flow never emits; the reporter runs only when collected, and the default
            // reporter logs rather than throws.
            return flow { reporter(message) }
        }
    }
}
