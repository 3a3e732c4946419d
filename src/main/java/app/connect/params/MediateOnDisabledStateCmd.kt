/*
 * Answers with a single AutoConnectFailureHandler message.
 */
package app.connect.params

import app.events5.MessageHandler
import app.events5.Msg
import app.service.messages.AutoConnectFailureHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object MediateOnDisabledStateCmd : MessageHandler<ConnectionCommandScope, Flow<Msg>> {

    /**
     * Emits exactly one message, the AutoConnectFailureHandler object, then completes.
     */
    override fun handle(environment: ConnectionCommandScope): Flow<Msg> = flow {
        // The environment is never read, so every call emits this same message, whatever the
        // connection state.
        emit(AutoConnectFailureHandler)
    }
}
