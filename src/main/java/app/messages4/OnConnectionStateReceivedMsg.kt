/*
 * Reduces a new connection state into the view state. A Connected state moves to the connected
 * report screen and subscribes to duration and server updates. Any other state moves to the
 * stopped report screen and loads the duration once. Both branches clear the IP info, fetch it
 * again and check whether to ask for a rating, passing the new screen.
 */
package app.messages4

import app.cache.mapping.MeldaZoIpInfo
import app.cache.mapping.MeldaZoViewState
import app.core.singleton.ConnectionStartedReportScreen as ConnectedReportScreen
import app.core.singleton.ConnectionStoppedReportScreen
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.vpn.connection.ConnectionState2 as ConnectionState
import app.check.CheckNeedToRateUsCmd
import app.check.FetchIpInfoCmd
import app.check.LoadConnectDurationCmd
import app.check.SubscribeToConnectDurationCmd
import app.check.SubscribeToServerCmd

data class OnConnectionStateReceivedMsg(
    private val connectionState: ConnectionState
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        return if (connectionState is ConnectionState.Connected) {
            // ConnectedReportScreen is used as an object, whereas the stopped screen is
            // constructed anew on each call.
            val screen = ConnectedReportScreen
            // The IP info is reset to empty before FetchIpInfoCmd refills it, so the value held
            // under the previous connection state does not carry over.
            val newState = state.copy(
                meldaZoIpInfo = MeldaZoIpInfo.empty(),
                connectionState = connectionState,
                screen = screen
            )
            Msgs.create(
                newState,
                listOf(
                    SubscribeToConnectDurationCmd,
                    FetchIpInfoCmd,
                    CheckNeedToRateUsCmd(screen),
                    SubscribeToServerCmd
                )
            )
        } else {
            val screen = ConnectionStoppedReportScreen()
            val newState = state.copy(
                meldaZoIpInfo = MeldaZoIpInfo.empty(),
                connectionState = connectionState,
                screen = screen
            )
            Msgs.create(
                newState,
                listOf(
                    LoadConnectDurationCmd,
                    FetchIpInfoCmd,
                    CheckNeedToRateUsCmd(screen)
                )
            )
        }
    }
}
