package app.messages2

import app.events5.EventFactory
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.SafeLogger
import app.navigation2.BelnoViaScreen
import app.router.ActionLogger
import app.state8.MainViewState
import app.vpn.connection.ConnectionState2

data class VpnConnectionStateCheckedMsg(val connectionState: ConnectionState2) :

    MessageFunction<MainViewState> {

    override fun invoke(viewState: MainViewState): Update {

        // Only Connected goes straight to DefaultObserver (the browser); every other ConnectionState2 routes
        // to BelnoViaScreen first.
        val nextContent = if (connectionState is ConnectionState2.Connected) {
            //open in-app browser screen from main screen
            SafeLogger.logInfo("VPN already connected, opening in-app Browser...", "OnVpnConnectionStateCheckedMsg")

            app.observers.DefaultObserver.INSTANCE
        } else {
            //request VPN connection and offer user to redirect to in-app Browser screen from VPN connect screen
            SafeLogger.logInfo("VPN NOT connected, offering to connect before opening in-app Browser...", "OnVpnConnectionStateCheckedMsg")
            BelnoViaScreen
        }

        // Either target is wrapped in ActionLogger and a new navigate event, replacing whatever
        // navigate held before.
        val newViewState =
            viewState.copy(
                navigate = EventFactory.create(ActionLogger(nextContent))
            )

        return Msgs.create(newViewState)
    }

}
