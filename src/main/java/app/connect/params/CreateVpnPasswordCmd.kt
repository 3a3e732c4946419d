/*
 * Emits one OnVpnPasswordReceivedMsg carrying rawPassword unchanged, unlike
 * CreateHashVpnPasswordCmd, which passes it through the scope's remoteConfig first.
 */
package app.connect.params

import app.events5.BindingResult
import app.events5.MessageHandler
import app.service.messages.OnVpnPasswordReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

data class CreateVpnPasswordCmd(
    val rawPassword: String
) : MessageHandler<BindingResult, Any> {

    /**
     * The binding must be a ConnectionCommandScope, or the cast throws right here.
     */
    override fun handle(binding: BindingResult): Flow<Any> = createFlow(binding as ConnectionCommandScope)

    fun createFlow(scope: ConnectionCommandScope): Flow<Any> = flow {
        emit(
            value = OnVpnPasswordReceivedMsg(password = rawPassword)
        )
    }
}
