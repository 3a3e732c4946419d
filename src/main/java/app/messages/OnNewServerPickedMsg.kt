/*
 * Handles a newly picked server in one of two ways, decided by whether connectionState is
 * Disabled. Both paths set a new operation, log it and set the user manual-disable flag to true.
 */
package app.messages

import app.connection.command.AskNotificationPermissionCmd
import app.connection.command.SetUserManualDisableConnectionStateCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.withCommand
import app.events5.withCommands
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.state8.ConnectViewState
import app.state8.Step
import app.vpn.connection.ConnectionState2

/**
 * User picked server - if VPN is disabled, check preconditions (sets stage to ConditionCheckStage),
 * otherwise stop the current connection to reconnect.
 */
public data object OnNewServerPickedMsg : MessageFunction<ConnectViewState> {
  override fun invoke(state: ConnectViewState): Update = buildFlow(state)

  /**
   * The test is a type check, so any connectionState other than Disabled, including connecting
   * ones, goes to the reconnect path.
   */
  private fun buildFlow(state: ConnectViewState): Update =
    if (state.connectionState is ConnectionState2.Disabled) {
      // Disabled path: the state moves to ConditionCheckStage and asks for notification
      // permission, with no operation handler set.
      logAndReturn(
          state.copy(operation = Step.Stage.ConditionCheckStage.INSTANCE)
        ) {
          "VPN state is DISABLED, initiating Operation.Connection.ConditionCheck"
        }
        .withCommands(
          listOf(SetUserManualDisableConnectionStateCmd(true), AskNotificationPermissionCmd)
        )
    } else
      logAndReturn(
          state.copy(operation = Step.Decision.ActionDecision.INSTANCE)
        ) {
          "VPN state is ${state.connectionState}, initiating Operation.Reconnection.Action"
        }
        .withOperationHandler(ActionLogger(ServiceCommand.StopConnection.INSTANCE))
        .withCommand(SetUserManualDisableConnectionStateCmd(true))

  /**
   * Returns o unchanged. The message lambda runs only when the logger is not a NoOpLogger.
   */
  private fun <T> logAndReturn(o: T, function: () -> String): T =
    o.apply {
      SafeLogger.getInstance()
        .takeUnless { it is NoOpLogger }
        ?.log("OnNewServerPickedMsg", function(), false)
    }
}
