/*
 * Maps each connection state to a localized title and subtitle by resolving string resources
 * through the Android context, for display as connection status text.
 */
package statustext

import android.content.Context
import app.labels.NameFormatter
import app.vpn.connection.ConnectionState2
import resources.StatusStrings

class StatusTextProvider(private val context: Context) : NameFormatter {
    /**
     * The when has no else branch, so adding a ConnectionState2 variant stops compilation until it
     * gets a title here.
     */
    override fun getTitle(state: ConnectionState2): String = when (state) {
        is ConnectionState2.Connected -> context.getString(StatusStrings.connectedTitle)
        // Connected and Disabled are matched by type; the other states are matched as single
        // objects.
        ConnectionState2.Connecting -> context.getString(StatusStrings.connectingTitle)
        is ConnectionState2.Disabled -> context.getString(StatusStrings.disabledText)
        ConnectionState2.Disconnecting -> context.getString(StatusStrings.disconnectingTitle)
        ConnectionState2.Loading -> context.getString(StatusStrings.loadingTitle)
    }

    override fun getSubtitle(state: ConnectionState2): String = when (state) {
        is ConnectionState2.Connected -> context.getString(StatusStrings.connectedSubtitle)
        ConnectionState2.Connecting -> context.getString(StatusStrings.connectingSubtitle)
        is ConnectionState2.Disabled -> context.getString(StatusStrings.disabledText)
        ConnectionState2.Disconnecting -> context.getString(StatusStrings.disconnectingSubtitle)
        ConnectionState2.Loading -> context.getString(StatusStrings.loadingSubtitle)
    }
}
