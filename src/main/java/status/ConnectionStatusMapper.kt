/*
 * Maps a connection state to its status text, looked up in the app's string resources through the
 * held context.
 */
package status

import android.content.Context
import app.vpn.connection.ConnectionState2
import com.free.vpn.R

/** The connect screen's status line for a connection state. */
class ConnectionStatusMapper(private val context: Context) : (ConnectionState2) -> String {
    override fun invoke(state: ConnectionState2): String = context.getString(
        when (state) {
            ConnectionState2.Loading -> R.string.j_status_loading
            ConnectionState2.Connecting -> R.string.j_status_connecting
            is ConnectionState2.Connected -> R.string.j_status_connected
            // Disabled and Blocked both show the disconnected text, and the when has no else
            // branch, so every state needs a branch of its own.
            ConnectionState2.Disconnecting -> R.string.j_status_disconnecting
            is ConnectionState2.Disabled, ConnectionState2.Blocked -> R.string.j_status_disconnected
        }
    )
}
