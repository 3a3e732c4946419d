/*
 * Emits one OnConnectDurationReceivedMsg carrying the connect duration from reminderPrefs, then
 * completes, and the duration is read again on every collection.
 */
package app.check

import app.events5.MessageHandler
import app.messages4.OnConnectDurationReceivedMsg as ConnectDurationReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object LoadConnectDurationCmd: MessageHandler<PaywallComponent, Flow<Msg>> {

    override fun handle(e: PaywallComponent): Flow<Msg> = flow {
        val dur = e.reminderPrefs.connectDurationMillis()
        emit(ConnectDurationReceivedMsg(dur))
    }

}
