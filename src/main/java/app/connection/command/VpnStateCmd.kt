/*
 * Listens to the scope provider's flow of Consumer values and emits OnNewServerPickedMsg for each
 * item produced by the flow of the most recent Consumer.
 */
package app.connection.command

import app.connection.ScopeProvider
import app.events5.Action2
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.StateFactory
import app.events5.Msg
import app.events5.toFlow
import app.events5.Consumer
import app.messages.OnNewServerPickedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

object VpnStateCmd : Command {
    override fun toString(): String = Msgs.msgName(this)

    class VpnStateHandler(private val provider: ScopeProvider) : StateFactory<Action2> {

        // flatMapLatest cancels the previous Consumer's flow when a new Consumer arrives, so only
        // the newest one produces messages. The items themselves are discarded, and each one
        // becomes the same OnNewServerPickedMsg.
        fun vpnStateFlow(cmd: VpnStateCmd): Flow<Msg> =
            (provider.scope as Flow<Consumer<*>>)
                .flatMapLatest { toFlow(it) }
                .map { OnNewServerPickedMsg }

        override fun createState(action: Action2): Flow<Msg> =
            vpnStateFlow(action as VpnStateCmd)

    }
}
