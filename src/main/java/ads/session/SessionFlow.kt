/*
 * Turns the app's visibility stream into ad sessions: invoke wraps the supplier's flow in
 * SessionFilter, which passes only Foreground values, and then in SessionLogFlow, which creates
 * one AdSession per value, pushes it into channel, logs it and emits it downstream. Both wrappers
 * are cold, so each collection of the returned flow runs the upstream afresh and makes its own
 * sessions.
 */
package ads.session

import ads.usecase.AdSessionsProvider
import app.advertising.AdSession
import app.foreground.ResultSupplier
import app.lifecycle5.AppVisibility
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.LogTags
import logging.Logger

class SessionFlow(private val resultSupplier: ResultSupplier) : AdSessionsProvider {

    /**
     * Built with no replay and no buffer, so values emitted into it are not stored: with no
     * subscriber an emit returns at once, otherwise it suspends until every subscriber has taken
     * the value.
     */
    private val channel = MutableSharedFlow<AdSession>()

    override fun invoke(): Flow<AdSession> {
        val appVisibility = resultSupplier() as Flow<AppVisibility>
        val appVisibilityFiltered = SessionFilter(appVisibility)
        // The filter must sit inside SessionLogFlow, because SessionLogCollector casts every value
        // to Foreground and would throw on anything else.
        return SessionLogFlow(appVisibilityFiltered)
    }

    // Lets only foreground events through.
    private class SessionFilter(private val source: Flow<AppVisibility>) : Flow<AppVisibility> {

        override suspend fun collect(collector: FlowCollector<AppVisibility>) {

            val appFilterCollector = FilterCollector(
                collector,
            )

            source.collect(appFilterCollector)
        }


        private class FilterCollector(
            private val downstream: FlowCollector<AppVisibility>,
        ) : FlowCollector<AppVisibility> {

            override suspend fun emit(value: AppVisibility) {
                if(value is AppVisibility.Foreground) downstream.emit(value)
            }

        }

    }

    // Starts a new ad session for every event, publishes and logs it.
    private inner class SessionLogFlow(private val source: Flow<AppVisibility>) : Flow<AdSession> {
        override suspend fun collect(collector: FlowCollector<AdSession>) {

            val sessionLogCollector = SessionLogCollector(collector)
            source.collect(sessionLogCollector)

        }

        private inner class SessionLogCollector(
            private val downstream: FlowCollector<AdSession>
        ) : FlowCollector<AppVisibility> {
            override suspend fun emit(value: AppVisibility) {
                val appVisibility = value as AppVisibility.Foreground
                val adSession = AdSession.create()
                channel.emit(adSession)
                // takeIf yields null unless DEBUG is loggable, so the message is only built and
                // logged at that level.
                Logger.LoggerFactory.getInstance().takeIf { it.isLoggable(LogLevel.DEBUG) }?.log(
                    level = LogLevel.DEBUG,
                    tag = LogTagFactory.Default(LogTags.classTag(this@SessionFlow)),
                    message = LogMessage.LogEventMessage("emitted new ad session: $adSession")
                )
                downstream.emit(adSession)
            }
        }
    }

}
