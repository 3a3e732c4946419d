/*
 * Emits one OnVpnPasswordReceivedMsg whose password is what the scope's remoteConfig returns for
 * rawPassword, wrapped in a single-element flow.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.service.messages.OnVpnPasswordReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class CreateHashVpnPasswordCmd(
    val rawPassword: String
) : MessageHandler<BindingResult, Any> {

    /**
     * The cast runs when handle is called, so a binding that is not a ConnectionCommandScope
     * throws ClassCastException before any flow exists.
     */
    override fun handle(binding: BindingResult): Flow<Any> = createFlow(binding as ConnectionCommandScope)

    fun createFlow(scope: ConnectionCommandScope): Flow<Any> = flow {
        // The emitted password is whatever the scope's hasher returns for rawPassword, never
        // rawPassword itself.
        val hashedPassword: String = scope.remoteConfig(rawPassword)
        emit(
            value = OnVpnPasswordReceivedMsg(
                password = hashedPassword
            )
        )
    }
}
