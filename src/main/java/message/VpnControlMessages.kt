package message

import app.events5.MessageFunction
import app.events5.Update
import app.service.messages.ServiceCreatedHandler
import app.vpn.connection.ConnectState

/**
 * The VPN control service's life: once created it runs the program's OnServiceCreatedMsg
 * (app.service.messages.ServiceCreatedHandler: its start logs, the service's preparation, the engines' own state, which
 * app.service.messages.ChildConnectionStateHandler reduces, and the notification).
 */
enum class ServiceLifecycle : MessageFunction<ConnectState> {
    CREATED;

    override fun invoke(state: ConnectState): Update = ServiceCreatedHandler.INSTANCE.reduce(state)
}
