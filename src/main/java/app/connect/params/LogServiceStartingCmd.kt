/*
 * Sends the notification_triggered_starting analytics event through the scope's analyticsSource,
 * wrapping that suspend send in fromSuspendBlock so it can be returned as a message flow.
 */
package app.connect.params

import app.velvevio.fromSuspendBlock
import analytics3.createEvent
import app.events5.MessageHandler
import app.events5.Msg
import kotlinx.coroutines.flow.Flow

data object LogServiceStartingCmd : MessageHandler<ConnectionCommandScope, Flow<Msg>> {

    override fun handle(environment: ConnectionCommandScope): Flow<Msg> = fromSuspendBlock {
        environment.analyticsSource.send("notification_triggered_starting".createEvent())
    }
}
