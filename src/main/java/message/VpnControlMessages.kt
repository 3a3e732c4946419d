package message

import app.connect.params.SubscribeToChildConnectionStateCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.create
import app.vpn.connection.ConnectState

/**
 * The VPN control service's life: once created it follows its engines' own state (the child state, which
 * app.service.messages.ChildConnectionStateHandler reduces).
 */
enum class ServiceLifecycle : MessageFunction<ConnectState> {
    CREATED;

    override fun invoke(state: ConnectState): Update = create(state, listOf(SubscribeToChildConnectionStateCmd))
}
