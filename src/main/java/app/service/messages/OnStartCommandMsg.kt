/*
 * Maps a service command to the next connection state and its side-effect commands.
 * StartConnection always moves to Loading and requests a start plus a fetch of connection data.
 * StopConnection depends on the state: Loading drops straight to Disconnected, an attempt in
 * progress or a live connection goes to Stopping and asks every protocol to stop, and other states
 * stay as they are. Auto-start on boot clears the loading flag and stops all protocols unless a
 * connection is being made or is up. The foreground service stops only from Disconnected.
 */
package app.service.messages

import app.connect.params.FetchConnectionDataCmd
import app.connect.params.SetLoadingCmd
import app.connect.params.StartConnectionCmd
import app.connect.params.StopServiceCmd
import app.connect.params.UpdateConnectionStateCmd
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.logging2.NoOpSafeLogger
import app.logging2.SafeLogger
import app.router.ActionLogger
import app.service.command.ServiceCommand
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectedToServer
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionState2
import app.vpn.connection.DisconnectedState
import app.vpn.connection.LoadingState
import app.vpn.connection.StoppingState
import app.vpn.service.StopV2rayCommand
import ikev2.StopIkeV2Cmd
import navigation.NavigateCmd
import openvpn.StopOpenVpnCmd
import superprotocol.StopSuperCmd

data class OnStartCommandMsg(
    private val screen: ServiceCommand
) : MessageFunction<ConnectState> {

    /**
     * Keeps the current state in both branches and only changes the commands. An active attempt or
     * connection is left running, and every other state gets all four protocol stop commands so
     * nothing is left over from before.
     */
    private fun ConnectState.applyPipeline(): Update =
        if (this is ConnectingProgress || this is ConnectedToServer)
            Msgs.createWith(this, SetLoadingCmd(false))
        else
            Msgs.create(
                this,
                listOf(
                    SetLoadingCmd(false),
                    NavigateCmd(
                        ActionLogger(StopIkeV2Cmd),
                        ActionLogger(StopOpenVpnCmd),
                        ActionLogger(StopSuperCmd),
                        ActionLogger(StopV2rayCommand.INSTANCE)
                    )
                )
            )

    // A no-op logger is treated like a missing one
    private fun <T> T.logAction(message: () -> String): T = also {
        // also returns the receiver unchanged, so this can wrap any branch result without altering
        // the Update it produces.
        val logger = SafeLogger.instance()
        (if (logger is NoOpSafeLogger) null else logger)
            ?.log("OnStartCommandMsg", "VpnControlMsg -> ${message()}", false)
    }

    /**
     * Binding screen to dest lets the StartConnection branch read reason through a smart cast.
     */
    override fun invoke(state: ConnectState): Update =
        when (val dest = screen) {

            is ServiceCommand.AutoStartOnBoot ->
                state.applyPipeline().logAction {
                    "Performing autoStartOnBoot"
                }

            is ServiceCommand.StartConnection ->
                Msgs.create(
                    LoadingState.INSTANCE,
                    listOf(
                        StartConnectionCmd(dest.reason),
                        FetchConnectionDataCmd
                    )
                ).logAction {
                    "Performing startConnection"
                }

            // Matched by equality with the singleton, as are StopConnection and
            // StopForegroundService. Only state is logged, and the result has no commands.
            ServiceCommand.StartService.INSTANCE ->
                Msgs.create(
                    state.logAction {
                        "Received VpnServiceDestination.StartService"
                    }
                )

            ServiceCommand.StopConnection.INSTANCE -> when (state) {
                // Nothing is connecting yet, so no protocol stop commands are needed. The reason
                // is Other rather than Failure.
                LoadingState.INSTANCE -> Msgs.createWith(
                    DisconnectedState.INSTANCE,
                    UpdateConnectionStateCmd(
                        ConnectionState2.Disabled(
                            reason = ConnectionState2.Disabled.DisabledReason.Other
                        )
                    )
                )

                is ConnectingProgress,
                is ConnectedToServer -> Msgs.create(
                    StoppingState,
                    listOf(
                        UpdateConnectionStateCmd(ConnectionState2.Disconnecting),
                        NavigateCmd(
                            ActionLogger(StopIkeV2Cmd),
                            ActionLogger(StopOpenVpnCmd),
                            ActionLogger(StopSuperCmd),
                            ActionLogger(StopV2rayCommand.INSTANCE)
                        )
                    )
                )

                else -> Msgs.create(state)
            }.logAction {
                "Performing stopConnection"
            }

            ServiceCommand.StopForegroundService.INSTANCE ->
                when (state) {
                    // In every other state the request is ignored, so the service is not stopped
                    // while a connection is loading, in progress or stopping.
                    DisconnectedState.INSTANCE -> Msgs.createWith(state, StopServiceCmd)
                    else -> Msgs.create(state)
                }.logAction {
                    "Performing stopService"
                }

            else -> Msgs.create(state)
        }
}
