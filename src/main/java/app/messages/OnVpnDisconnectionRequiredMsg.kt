/*
 * Moves the state to nextOperation, sets the StopConnection handler, logs, and marks the
 * connection as manually disabled. A foreground request does all of this inside ifOperationMatches
 * with expectedOperation. A background request does it directly, without that wrapper.
 */
package app.messages

import app.connection.command.SetUserManualDisableConnectionStateCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.withCommand
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.state8.ConnectViewState
import app.state8.Step

/**
 * Stops the VPN connection and moves to the next operation. Background requests skip the check of
 * the expected operation.
 */
public data class OnVpnDisconnectionRequiredMsg(
  private val expectedOperation: Step,
  val nextOperation: Step,
  private val isBackgroundRequest: Boolean = false,
) : MessageFunction<ConnectViewState> {
  override operator fun invoke(state: ConnectViewState): Update = buildFlow(state)

  /**
   * Apart from the wrapper and the log text, the two branches build the same update.
   */
  private fun buildFlow(state: ConnectViewState): Update =
    if (isBackgroundRequest) {
      // The log is written after the operation and handler are set, but before the command is
      // attached.
      state
        .copy(operation = nextOperation)
        .withOperationHandler(ActionLogger(ServiceCommand.StopConnection.INSTANCE))
        .logAndReturn { "Stopping connection from background" }
        .withCommand(SetUserManualDisableConnectionStateCmd(manuallyDisabled = true))
    } else
      state.ifOperationMatches<Step, ConnectViewState>(expectedOperation) {
        it
          .copy(operation = nextOperation)
          .withOperationHandler(ActionLogger(ServiceCommand.StopConnection.INSTANCE))
          .logAndReturn { "Stopping connection" }
          .withCommand(SetUserManualDisableConnectionStateCmd(manuallyDisabled = true))
      }

  /**
   * An extension form of the logging helper, so that it can sit in the middle of a call chain. It
   * returns the receiver unchanged.
   */
  private fun <T> T.logAndReturn(function: () -> String): T =
    this.apply {
      SafeLogger.getInstance()
        .takeUnless { it is NoOpLogger }
        ?.log("OnVpnDisconnectionRequiredMsg", function(), false)
    }
}
