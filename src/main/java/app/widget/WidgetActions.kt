/*
 * Turns widget taps into app launches. One path opens the app through a view intent for a URI tied
 * to this package. The other starts MainActivity with extras that name a connect or disconnect
 * action and mark the widget as its source. A separate suspend check reads the connection state
 * once.
 */
package app.widget

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.callbacks.StateProvider
import app.state5.ConnectionState
import app.vpn.connection.ConnectionState2
import com.free.vpn.screens.main.MainActivity
import com.quarato.feature.widget.vpnConnection.presentation.ConnectionWidgetActionReceiver
import kotlinx.coroutines.flow.first

internal object WidgetActions {

fun openApp(receiver: ConnectionWidgetActionReceiver, context: Context) {
    // setPackage stops other apps' handlers for this URI from matching, and NEW_TASK allows
    // starting from a non-Activity context.
    context.startActivity(
        Intent()
            .setAction(Intent.ACTION_VIEW)
            .setPackage(context.packageName)
            .setData(Uri.parse("vpnsuper:///app"))
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    )
}

// Sends DISCONNECT when the flag is set, CONNECT otherwise.
fun sendVpnAction(receiver: ConnectionWidgetActionReceiver, context: Context, showSkeleton: Boolean) {
    context.startActivity(
        Intent(context, MainActivity::class.java)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            .apply {
                putExtra(
                    "vpn_action",
                    (if (showSkeleton) ConnectionState.DISCONNECT else ConnectionState.CONNECT).name
                )
                putExtra("vpn_action_source", "WIDGET")
            }
    )
}

// Checks whether the first state emitted by the provider is Connected.
suspend fun awaitConnected(provider: StateProvider): Boolean {
    // first() suspends until the provider emits, then stops collecting, so any other state gives
    // false.
    return provider.state
        .first() is ConnectionState2.Connected
}
}
