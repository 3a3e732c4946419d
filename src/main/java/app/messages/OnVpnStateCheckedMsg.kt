/*
 * Chooses where to send the user, based on the connection state derived from the view state.
 */
package app.messages

import app.events5.MessageFunction
import app.events5.Update
import app.events5.asUpdate
import app.events5.describe
import app.router.ActionLogger
import app.router.BannerContent
import app.state8.ConnectViewState
import app.state8.toConnectionState
import app.ui.resources.Strings
import app.ui.serverlist.ServerListScreen
import app.vpn.connection.ConnectionState2
import toast.ToastScreen

/** Shows a toast while the VPN is connecting, otherwise opens the server list. */
public object OnVpnStateCheckedMsg : MessageFunction<ConnectViewState> {
  override fun invoke(state: ConnectViewState): Update = buildFlow(state)

  private fun buildFlow(state: ConnectViewState): Update {
    // Only Connecting, compared with ==, shows the toast. Every other state, including Disabled,
    // opens the server list.
    val destination: BannerContent =
      if (state.toConnectionState() == ConnectionState2.Connecting)
        ToastScreen(Strings.connectingToast)
      else ServerListScreen.instance

    // Only the operation handler is set here, and operation is left as it was.
    return state.withOperationHandler(ActionLogger(destination)).asUpdate()
  }

  /**
   * The object's string form comes from describe rather than the default object toString.
   */
  override fun toString(): String = describe(this)
}
