package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/**
 * The VPN control service's preparation, which its start (app.service.messages.ServiceCreatedHandler) asks for
 * between its start logs and its subscriptions. Nothing in the tree says more of it than its name: the service
 * prepares itself before it runs the message (VpnControlService.onCreate: the foreground notification, the store), so
 * there is nothing left to do here and no message follows.
 */
data object PrepareServiceCmd : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any = execute(message as ConnectionCommandScope)

    fun execute(scope: ConnectionCommandScope): Flow<Unit> = emptyFlow()
}
