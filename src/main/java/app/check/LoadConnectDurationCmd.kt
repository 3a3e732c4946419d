package app.check

import app.events5.MessageHandler
import app.messages4.ConnectDurationReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data object LoadConnectDurationCmd: MessageHandler {

    /**
     * Cold flow: the stored duration is read again on each collection.
     */
    override fun handle2(e: PaywallComponent): Flow<Msg> = flow {
        val dur = e.reminderPrefs.connectDurationMillis()
        emit(ConnectDurationReceivedMsg(dur))
    }

}
