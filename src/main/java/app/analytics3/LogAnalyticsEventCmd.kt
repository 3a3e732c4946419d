/*
 * A data command whose flow, when collected, sends its event through the dispatcher's connection
 * source and emits no messages.
 */
package app.analytics3

import analytics3.Event
import app.events5.MessageHandler
import app.events5.Msg
import app.events5.StopMarker
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class LogAnalyticsEventCmd(val event: Event) : MessageHandler<EventDispatcher, Flow<Msg>>, StopMarker {
    override fun handle(dispatcher: EventDispatcher): Flow<Msg> = flow {
        dispatcher.connectionSource.send(event)
    }

}
