/*
 * Answers a consent-state command by reading the provider's state once and emitting it as a
 * connection-state-checked message.
 */
package app.commands2

import app.callbacks.StateProvider
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.messages2.VpnConnectionStateCheckedMsg
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

class ConsentStateCmdHandler(
	private val stateProvider: StateProvider
) : StateFactory<Action2> {
	fun consentStateFlow(cmd: ConsentStateCmd) = flow {
		// The cast throws if the first state is not a ConnectionState2.
		val connectionState = stateProvider.state.first() as ConnectionState2

		emit(VpnConnectionStateCheckedMsg(connectionState))
	}

	override fun createState(a: Action2) = consentStateFlow(a as ConsentStateCmd)
}
