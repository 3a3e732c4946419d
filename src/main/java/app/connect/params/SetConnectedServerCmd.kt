package app.connect.params

import analytics3.Event
import analytics3.NameValidator
import app.connect3.Server
import app.connection.OnConnectedToServer as OnConnectedToServerUpdate
import app.events5.BindingResult
import app.events5.MessageHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Throws ClassCastException when the message is not a ConnectionCommandScope.
 */
data class SetConnectedServerCmd(val server: Server) : MessageHandler<BindingResult, Any> {
    override fun handle(
        message: BindingResult
    ): Any = execute(message as ConnectionCommandScope)

    /**
     * Nothing runs until the flow is collected; each collection sends the event, pushes the server
     * update, then calls the subscription gateway (the scope has none in the build).
     */
    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow {
        scope.analyticsSource.send(Event.create(connectSuccessTag))
        scope.billingGateway.process(OnConnectedToServerUpdate(server))
        scope.subscriptionGateway?.invoke(server)
    }

    private companion object {
        /**
         * Validated once, when the companion is first used, and shared by every command.
         */
        val connectSuccessTag: String = NameValidator.validateName("BelnoViaSuccess")
    }
}
