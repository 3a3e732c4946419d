/*
 * Immutable state of the connect screen: connection status, mode, chosen server, running step,
 * request id and a navigation event.
 */
package app.state8

import app.connect3.ConnectModeState
import app.connect3.Server
import app.events5.ConsumedEvent
import app.events5.Consumer
import app.router.RequestHolder
import app.vpn.connection.ConnectionState2

/**
 * toConnectionState replaces connectionState while operation is a decision or stage, so read that
 * rather than this field directly.
 */
data class ConnectViewState(
    val connectionState: ConnectionState2 = ConnectionState2.Loading,
    val connectModeState: ConnectModeState = ConnectModeState(),
    val currentServer: Server = Server.empty,
    val operation: Step = Step.IdleStep.INSTANCE,
    val requestId: Int = 0,
    val navigate: Consumer<RequestHolder> = ConsumedEvent.instance,
    val showChangeLocationTooltip: Boolean = false
)
