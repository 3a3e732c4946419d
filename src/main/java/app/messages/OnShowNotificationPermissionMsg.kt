/*
 * During ConditionCheckStage, either sends the user to the notification permission screen or
 * starts the network check. The permission path sets a navigate event and logs an analytics event
 * to both sinks. The other path issues CheckNetworkConnectedBeforeVpnConnectionCmd and
 * ResetPermissionDataCmd. Neither path changes operation, so it stays at ConditionCheckStage, the
 * stage that OnNetworkConnectedBeforeVpnConnectionResultMsg also matches against.
 */
package app.messages

import analytics3.Event
import analytics3.NameValidator
import app.connection.command.CheckNetworkConnectedBeforeVpnConnectionCmd
import app.connection.command.LogClickHouseEventCmd
import app.connection.command.LogEventCmd
import app.connection.command.ResetPermissionDataCmd
import app.events5.MessageFunction
import app.events5.Update
import app.events5.asEvent
import app.events5.withCommands
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import app.network.status.StartMode
import app.permission6.NotificationPermissionScreen
import app.router.ActionLogger
import app.state8.ConnectViewState
import app.state8.Step

/**
 * Check if notification permissions required -> navigate to permission screen OR proceed with the
 * network check.
 */
public data class OnShowNotificationPermissionMsg(val isPermissionRequired: Boolean) :
  MessageFunction<ConnectViewState> {
  override operator fun invoke(state: ConnectViewState): Update = buildFlow(state)

  /**
   * Every branch runs inside ifOperationMatches, with ConditionCheckStage as the expected
   * operation.
   */
  private fun buildFlow(h: ConnectViewState): Update =
    h.ifOperationMatches<Step.Stage.ConditionCheckStage, ConnectViewState>(
      Step.Stage.ConditionCheckStage.INSTANCE
    ) {
      if (isPermissionRequired) {
        // This log call is made directly, not through a logAndReturn helper as in the other
        // messages. It still skips a NoOpLogger.
        SafeLogger.getInstance()
          .takeUnless { it is NoOpLogger }
          ?.log("", "Notification permission required, asking...", false)
        // Navigation goes through the navigate field as a one-off event, not through
        // withOperationHandler.
        h.copy(
            navigate =
              ActionLogger(NotificationPermissionScreen(StartMode.FIRST_START)).asEvent()
          )
          .withCommands(
            listOf(
              LogEventCmd(
                Event.create(
                  NameValidator.validateName("notification_permission_popup_appears")
                )
              ),
              LogClickHouseEventCmd("notification_permission_popup_appears"),
            )
          )
      } else
        h.withCommands(
          listOf(CheckNetworkConnectedBeforeVpnConnectionCmd, ResetPermissionDataCmd)
        )
    }
}
