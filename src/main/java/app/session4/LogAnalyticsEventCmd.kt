/*
 * Logs one analytics event for a screen with a logger built from the screen name and the session
 * config each time the returned flow is collected.
 */
package app.session4

import analytics3.Event
import app.events5.BindingResult
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.BrowserLogger
import logging.ConnectionStoreFactory

data class LogAnalyticsEventCmd(
    val screenName: String,
    val event: Event,
) : MessageHandler<BindingResult, Any> {

    private fun buildScreenEvent(session: SessionState): BrowserLogger {
        return ConnectionStoreFactory.create(screenName, session.config)
    }

    override fun handle(binding: BindingResult) = execute(binding as SessionState)

    /**
     * The flow emits nothing and completes once the event is logged.
     */
    fun execute(session: SessionState): Flow<Any?> = flow {
        buildScreenEvent(session).log(event = event)
    }
}
