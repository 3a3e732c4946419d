/*
 * Decides the next connect step once the network check made before connecting has reported back.
 * Every branch is passed as the block of ifOperationMatches, with ConditionCheckStage as the
 * expected operation. A connected network with an empty current server leads to the server list,
 * and a connected network with a server moves on to PreparationStage and the PrepareVpnState
 * handler. An unconnected network ends in the disconnect operation plus a snackbar command or a
 * toast, chosen by the feature flag. Each path logs a line first.
 */
package app.messages

import analytics3.Event
import analytics3.EventBuilder
import analytics3.NameValidator
import app.connect3.isEmpty
import app.connection.command.LogClickHouseEventCmd
import app.connection.command.LogEventCmd
import app.connection.command.ShowNoNetworkTopSnackbarOnConnectClickedCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.asUpdate
import app.events5.withCommands
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.service.command.PrepareVpnState
import app.state8.ConnectViewState
import app.state8.Step
import app.ui.resources.Strings
import app.ui.serverlist.ServerListScreen
import toast.ToastScreen

/**
 * Emitted after checking network availability before initiating VPN connection. Handles these
 * scenarios: current server invalid (clear state, navigate to ServerListScreen), network connected
 * (prepare VPN profile), network unavailable (show top snackbar or toast based on feature flag).
 */
public data class OnNetworkConnectedBeforeVpnConnectionResultMsg(
  val isConnected: Boolean,
  val isNetworkStatusSnackbarFeatureEnabled: Boolean,
) : MessageFunction<ConnectViewState> {
  override fun invoke(h: ConnectViewState): Update = buildFlow(h)

  private fun buildFlow(h: ConnectViewState): Update =
    h.ifOperationMatches<Step.Stage.ConditionCheckStage, ConnectViewState>(
      Step.Stage.ConditionCheckStage.INSTANCE
    ) {
      // The empty-server test has to come before the plain isConnected test, or an empty server
      // would go on to VPN preparation. For example, isConnected true with an empty server opens
      // the server list. When isConnected is false, the server is not checked at all.
      if (isConnected && h.currentServer.isEmpty()) {
        // logAndReturn hands back h unchanged, so the log line is written before the state is
        // changed below.
        logAndReturn(h) { "Current server is INVALID!, clearing connection operation" }
          .withDisconnectOperation()
          .withOperationHandler(ActionLogger(ServerListScreen.instance))
          .asUpdate()
      } else if (isConnected) {
        logAndReturn(h) { "Preparing VPN profile" }
          .copy(operation = Step.Stage.PreparationStage.INSTANCE)
          .withOperationHandler(ActionLogger(PrepareVpnState.INSTANCE))
          .asUpdate()
      } else if (isNetworkStatusSnackbarFeatureEnabled) {
        // The disconnect operation is applied before logging. This branch sets no operation
        // handler: the snackbar comes from a command, and the same event name goes to both
        // analytics commands.
        logAndReturn(h.withDisconnectOperation()) { "Showing no internet top snackbar" }
          .withCommands(
            listOf(
              ShowNoNetworkTopSnackbarOnConnectClickedCmd,
              LogEventCmd(EventBuilder.createEvent("user_tap_connect_no_internet")),
              LogClickHouseEventCmd("user_tap_connect_no_internet"),
            )
          )
      } else {
        // Unlike the snackbar branch, the toast is shown through the operation handler, and the
        // analytics event name goes through NameValidator rather than EventBuilder.
        logAndReturn(h.withDisconnectOperation()) { "Showing no internet toast" }
          .withOperationHandler(ActionLogger(ToastScreen(Strings.noInternetToast)))
          .withCommands(
            listOf(
              LogEventCmd(
                Event.create(
                  NameValidator.validateName("no_internet_toast_appears")
                )
              ),
              LogClickHouseEventCmd("no_internet_toast_appears"),
            )
          )
      }
    }

  /**
   * Generic so that it can log around either a ConnectViewState or an Update. apply makes it
   * return o itself.
   */
  private fun <T> logAndReturn(o: T, function: () -> String): T =
    o.apply {
      // For a NoOpLogger, takeUnless yields null, so the safe call skips log and the message
      // lambda is never run.
      SafeLogger.getInstance()
        .takeUnless { it is NoOpLogger }
        ?.log("OnNetworkConnectedBeforeVpnConnectionResultMsg", function(), false)
    }
}
