/*
 * Turns the result of the VPN permission request into the next connect-screen state and commands.
 * invoke logs the result, then passes a mapping to ConnectMessageUtils.ifOperationMatches for the
 * preparation stage. The mapping calls one of four builders. PREPARED moves to a loading stage
 * with a new request id. Cancelling disconnects with no further effect. Another VPN being enabled
 * disconnects and opens the permission screen. An unavailable VPN disconnects and shows a dialog.
 */
package app.messages

import app.dialog3.RoundDialogScreen
import app.events5.MessageFunction
import app.events5.Update
import app.navigation2.VpnPermissionScreen
import app.service.command.PrepareVpnState
import app.state8.ConnectViewState
import app.state8.Step
import com.free.vpn.R

data class OnVpnPrepareResultMsg(
    val result: PrepareVpnState.PrepareResult
) : MessageFunction<ConnectViewState> {

    override operator fun invoke(state: ConnectViewState): Update {
        // A NoOpLogger is treated like a missing logger, so the message is only built and written
        // when a real logger is installed.
        var logger: app.logging2.SafeLogger? = app.logging2.SafeLogger.getInstance()
        if (logger is app.logging2.NoOpLogger) {
            logger = null
        }
        if (logger != null) {
            logger.log(
                "OnVpnPrepareResultMsg",
                "Received VPN permission result = ${result.name}",
                false
            )
        }
        return app.messages.ConnectMessageUtils.ifOperationMatches(
            state,
            Step.Stage.PreparationStage.INSTANCE
        ) { stage ->
            when (result) {
                PrepareVpnState.PrepareResult.PREPARED -> buildRetryState(stage)
                PrepareVpnState.PrepareResult.CANCELED -> buildCancelledState(stage)
                PrepareVpnState.PrepareResult.OTHER_VPN_ENABLED -> buildPrepareState(stage)
                PrepareVpnState.PrepareResult.NOT_AVAILABLE_LOCKED,
                PrepareVpnState.PrepareResult.NOT_AVAILABLE_OTHER -> buildNotAvailableState(stage)
            }
        }
    }

    /**
     * Only the operation changes to disconnect, and no commands or screens are attached.
     */
    private fun buildCancelledState(stage: ConnectViewState): Update {
        val updatedState = app.messages.ConnectMessageUtils.withDisconnectOperation(stage)
        return app.events5.Msgs.create(updatedState)
    }

    private fun buildNotAvailableState(stage: ConnectViewState): Update {
        // Only NOT_AVAILABLE_LOCKED gets the locked message, while NOT_AVAILABLE_OTHER gets the
        // generic one. Both use the same title, and the dialog is given false as its third
        // argument.
        val textRes = if (result == PrepareVpnState.PrepareResult.NOT_AVAILABLE_LOCKED) {
            R.string.vpn_not_available_locked_message
        } else {
            R.string.vpn_not_available_message
        }
        val updatedState = app.messages.ConnectMessageUtils.withDisconnectOperation(stage)
        val dialog = RoundDialogScreen(R.string.vpn_not_available_title, textRes, false)
        val resultFunction = app.router.ActionLogger(dialog)
        return app.events5.Msgs.create(
            app.messages.ConnectMessageUtils.withOperationHandler(updatedState, resultFunction)
        )
    }

    private fun buildPrepareState(stage: ConnectViewState): Update {
        var logger: app.logging2.SafeLogger? = app.logging2.SafeLogger.getInstance()
        if (logger is app.logging2.NoOpLogger) {
            logger = null
        }
        if (logger != null) {
            logger.log(
                "OnVpnPrepareResultMsg",
                "Navigating to VpnPermissionScreen(from = FROM_CONNECT_PROCESS)",
                false
            )
        }
        val updatedState = app.messages.ConnectMessageUtils.withDisconnectOperation(stage)
        // The screen is opened from the connect process, and the same event name is sent both to
        // analytics and as a ClickHouse event.
        val screen = VpnPermissionScreen("connect_process")
        return app.events5.Msgs.create(
            app.messages.ConnectMessageUtils.withOperationHandler(
                updatedState,
                app.router.ActionLogger(screen)
            ),
            listOf(
                app.connection.command.LogAnalyticsEventCmd(
                    analytics3.Event.create(
                        analytics3.NameValidator.validateName("connection_failed_screen_appears")
                    )
                ),
                app.connection.command.LogClickHouseEventCmd("connection_failed_screen_appears")
            )
        )
    }

    /**
     * Bumps the request id and tags the loading stage with it, so a state with requestId 4 becomes
     * LoadingStage(5) with requestId 5. AwaitVpnDataLoadCmd carries that same stage. The command
     * list puts SetAppLaunchedAfterRebootStateCmd before the await command.
     */
    private fun buildRetryState(stage: ConnectViewState): Update {
        val stageId = stage.requestId + 1
        val operation = Step.Stage.LoadingStage(stageId)
        val updatedState = stage.copy(operation = operation, requestId = stageId)
        val cmd = app.connection.command.AwaitVpnDataLoadCmd(operation)
        return app.events5.Msgs.create(
            updatedState,
            listOf(
                app.connection.command.SetAppLaunchedAfterRebootStateCmd,
                cmd
            )
        )
    }
}
