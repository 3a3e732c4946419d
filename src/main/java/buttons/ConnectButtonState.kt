/*
 * Maps each connection state to one connect-button display; Disabled and Blocked both show the
 * idle button, and Connected shows the same whatever its data.
 */
package buttons

import app.vpn.connection.ConnectionState2
import com.free.vpn.view.ConnectButton

/** Shows [state] on the connect button. */
fun ConnectButton.setState(state: ConnectionState2) {
    when (state) {
        ConnectionState2.Loading -> showLoading()
        ConnectionState2.Connecting -> showConnecting()
        is ConnectionState2.Connected -> showConnected()
        ConnectionState2.Disconnecting -> showDisconnecting()
        is ConnectionState2.Disabled, ConnectionState2.Blocked -> showIdle()
    }
}
