/*
 * Turns a deeplink command into a single deeplink-received message that copies the link and
 * fresh-start flag and adds the user's VIP status read from DeeplinkSource.
 */
package deeplink

import app.deeplink3.OnDeeplinkReceivedMsg as DeeplinkReceivedMessage
import app.events5.StateFactory
import app.subscription3.DeeplinkSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

data class HandleDeeplinkCmd(private val link: String,
                             private val isFreshStart: Boolean) : DeeplinkCmd {
    class DeeplinkHandler(private val provider: DeeplinkSource) : StateFactory<HandleDeeplinkCmd> {
        override fun createState(action: HandleDeeplinkCmd) = handle(action)
        /**
         * The flow is cold: nothing runs until it is collected, and it then emits one message and
         * completes.
         */
        fun handle(cmd: HandleDeeplinkCmd): Flow<DeeplinkReceivedMessage> = flow {
            emit(DeeplinkReceivedMessage(link = cmd.link,
                    isFreshStart = cmd.isFreshStart,
                    isVipUser = provider().first()))
        }
    }
}
