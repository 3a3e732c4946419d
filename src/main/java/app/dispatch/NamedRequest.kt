/*
 * Defines a request that carries a label and an analytics event. Its handler builds a logger for
 * that label from the connection source and logs the event when the returned flow is collected.
 */
package app.dispatch

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.Flow
import analytics3.Event
import app.analytics3.AnalyticsEventCmd
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import logging.BrowserLogger
import logging.ConnectionStoreFactory
import logging.ConnectionSource

class NamedRequest(
    val label: String,
    event: Event,
) : AnalyticsEventCmd(event), Request {

    class NamedRequestHandler(
        private val flowFactory: ConnectionSource,
    ) : StateFactory<Action2> {

        /**
         * A new logger is built on every execute call, keyed by the request's label.
         */
        private fun createLogger(request: NamedRequest): BrowserLogger {
            return ConnectionStoreFactory.create(request.label, flowFactory)
        }

        fun execute(request: NamedRequest): Flow<Msg> = flow<Msg> {
            val sf = createLogger(request)
            sf.log(request.event)
        }

        override fun createState(action: Action2): Flow<Msg> {
            return execute(action as NamedRequest)
        }
    }
}
