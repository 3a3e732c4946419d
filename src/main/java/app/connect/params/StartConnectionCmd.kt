package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.serverlist.EnabledSetter
import app.service.command.ServiceCommand
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Keeps why the connection was started (the user, an interruption, always-on...) where the scope's session store
 * (app.vpn.state.VpnManualStartState) gives it to its readers.
 */
data class StartConnectionCmd(val reason: ServiceCommand.StartConnection.ConnectionStartReason) : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any = execute(message as ConnectionCommandScope)

    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow { scope.notifier.onUpdate(reason) }
}

/**
 * Sets the loading flag of the server list (the scope's state that FetchConnectionDataCmd waits on until it is
 * false).
 */
data class SetLoadingCmd(val isLoading: Boolean) : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any = execute(message as ConnectionCommandScope)

    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow { (scope.configProvider as? EnabledSetter)?.setEnabled(isLoading) }
}
