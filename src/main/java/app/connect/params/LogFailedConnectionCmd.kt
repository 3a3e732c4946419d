/*
 * Passes the server of a failed connection to the scope's statusPublisher when the flow is
 * collected, then completes without emitting any message.
 */
package app.connect.params

import app.connect3.Server
import app.events5.MessageHandler
import app.events5.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class LogFailedConnectionCmd(val server: Server) : MessageHandler<ConnectionCommandScope, Flow<Msg>> {

    override fun handle(environment: ConnectionCommandScope): Flow<Msg> = flow {
        environment.statusPublisher.execute(server)
    }
}
