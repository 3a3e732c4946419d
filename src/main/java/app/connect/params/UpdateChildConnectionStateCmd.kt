/*
 * Forwards a child connection state to the user session on each collection of the returned flow.
 * It logs the state first when a real logger is installed.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.vpn.connection.ConnectionState as ChildConnectionState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class UpdateChildConnectionStateCmd(
    val childConnectionState: ChildConnectionState
) : MessageHandler<BindingResult, Any> {
    override fun handle(message: BindingResult): Any =
        execute(message as ConnectionCommandScope)

    fun execute(scope: ConnectionCommandScope): Flow<Unit> = flow {
        // A NoOpLogger counts as absent, so the safe call skips building the message string
        // entirely.
        val safeLogger: SafeLogger? = SafeLogger.current().takeUnless { it is NoOpLogger }
        safeLogger?.log(
            "UpdateCHILDConnectionStateCmd",
            "Updating ChildConnectionState = $childConnectionState",
            false
        )
        scope.userSession.onEvent(childConnectionState)
    }
}
