/*
 * Applies the user's answer to the reconnect confirmation, provided the current operation is a
 * ConnectModeOperation. Ok sends UpdateCurrentConnectModeCmd with that operation's connect mode.
 * Cancel switches to the disconnect operation. Any other operation leaves the state as it is and
 * attaches ReportIllegalStateCmd instead.
 */
package app.messages

import app.connection.command.ReportIllegalStateCmd
import app.connection.command.UpdateCurrentConnectModeCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.asUpdate
import app.events5.withCommand
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.navigation2.ConfirmationType
import app.state8.ConnectModeOperation
import app.state8.ConnectViewState

/**
 * User has already decided what next connect mode to choose. This handles reconnection user
 * decision's confirmation.
 */
public data class OnReconnectConfirmationResultMsg(private val result: ConfirmationType.Result) :
  MessageFunction<ConnectViewState> {
  override operator fun invoke(state: ConnectViewState): Update = buildFlow(state)

  private fun handleNotConfirmed(state: ConnectViewState): Update =
    state.withDisconnectOperation().asUpdate()

  /**
   * The casts here throw ClassCastException unless operation is a ConnectModeOperation. buildFlow
   * calls this only after the is-check.
   */
  private fun confirmReconnect(it: ConnectViewState): Update {
    (it.operation as ConnectModeOperation)
    // Only logs the new operation. The command below is built from the same state, it.
    logAndReturn(it) { "NEW CONNECT MODE = ${it.operation}" }

    return it.withCommand(
      UpdateCurrentConnectModeCmd((it.operation as ConnectModeOperation).connectMode())
    )
  }

  private fun buildFlow(state: ConnectViewState): Update {
    // The is-check lets the when below run only for connect-mode operations. Anything else falls
    // through to the illegal-state report.
    if (state.operation is ConnectModeOperation) {
      return when (result) {
        // Here the log is written after the state has changed. The when has no else branch, so it
        // must cover every Result value.
        ConfirmationType.Result.Cancel ->
          logAndReturn(handleNotConfirmed(state)) { "RECONNECTION NOT CONFIRMED" }
        ConfirmationType.Result.Ok ->
          logAndReturn(confirmReconnect(state)) { "RECONNECTION CONFIRMED" }
      }
    }

    // The message holds both the expected class and the actual operation, and the state itself is
    // not changed.
    return state.withCommand(
      ReportIllegalStateCmd(
        "Expected `${ConnectModeOperation::class}` but was `${state.operation}`"
      )
    )
  }

  private fun <T> logAndReturn(o: T, function: () -> String): T =
    o.apply {
      SafeLogger.getInstance()
        .takeUnless { it is NoOpLogger }
        ?.log("OnReconnectConfirmationResultMsg", function(), false)
    }
}
