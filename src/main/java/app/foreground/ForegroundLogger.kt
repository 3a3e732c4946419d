/*
 * Suspends the caller until the app visibility state is Foreground and logs what happened. Invoke
 * reads the StateFlow from the supplier. If the current value is already Foreground, it logs at
 * INFO and returns at once. Otherwise it logs a WARN and waits for the first value that
 * ForegroundFlow lets through, which skips every non-foreground state. It then logs at INFO.
 */
package app.foreground

import app.lifecycle5.AppVisibility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import logging.LogContext
import logging.LogLevel
import logging.LogMessage
import logging.LogTags
import logging.Logger
import logging.tagOf

internal class ForegroundLogger(private val stateProvider: ResultSupplier<StateFlow<AppVisibility>>) : ActionFactory {
    override suspend fun invoke() {
        val state = stateProvider()
        if (state.value == AppVisibility.Foreground) {
            val level = LogLevel.INFO
            val tags = LogTags.Default
            val message: (LogContext) -> LogMessage = {
                LogMessage.Text("app already is in foreground state, no-op")
            }
            val logger = Logger.current()
            // The message lambda runs only when the level is loggable, so no LogMessage is built
            // for filtered levels.
            if (logger.isLoggable(level)) {
                logger.log(level, tags(tagOf(this)), message(logger.context))
            }
            return
        }
        val warnLevel = LogLevel.WARN
        val warnTags = LogTags.Default
        val warnMessage: (LogContext) -> LogMessage = {
            LogMessage.Text("app is not in foreground state, awaiting app to get back to foreground")
        }
        val warnLogger = Logger.current()
        if (warnLogger.isLoggable(warnLevel)) {
            warnLogger.log(warnLevel, warnTags(tagOf(this)), warnMessage(warnLogger.context))
        }
        val foregroundFlow = ForegroundFlow(state)
        // A StateFlow first delivers its current value, so a switch to Foreground since the check
        // returns at once; first() then cancels the collection after that one item.
        foregroundFlow.first() // to suspend
        val infoLevel = LogLevel.INFO
        val infoTags = LogTags.Default
        val infoMessage: (LogContext) -> LogMessage = {
            LogMessage.Text("app is now back in foreground state")
        }
        val infoLogger = Logger.current()
        if (infoLogger.isLoggable(infoLevel)) {
            infoLogger.log(infoLevel, infoTags(tagOf(this)), infoMessage(infoLogger.context))
        }
    }

    // Passes on only the foreground states of the wrapped flow.
    class ForegroundFlow(private val flow: Flow<AppVisibility>) :
        Flow<AppVisibility> {

        override suspend fun collect(collector: FlowCollector<AppVisibility>) =
            flow.collect(ForegroundFlowCollector(collector))

        class ForegroundFlowCollector(private val collector: FlowCollector<AppVisibility>) :
            FlowCollector<AppVisibility> {
            // Any other visibility is dropped, so the downstream first() keeps waiting.
            override suspend fun emit(value: AppVisibility) = when (value) {
                AppVisibility.Foreground -> collector.emit(value)
                else -> {}
            }
        }
    }
}
