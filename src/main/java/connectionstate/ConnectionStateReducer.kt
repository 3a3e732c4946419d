package connectionstate

import composite.CompositeCmd
import connection.ChildConnectionMsg
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectedToServer
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionState.Disabled
import app.vpn.connection.DisconnectedState
import connection.DisconnectingState
import app.vpn.connection.RevokedState
import connection.requireConnectedServerType
import app.events5.Msgs
import app.events5.Update
import app.service.messages.ChildConnectionStateHandler
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import navigation.NavigateCmd
import params.ResetConnectingStateCmd
import app.connect.params.UpdateConnectionFailedAttemptIfNecessaryCmd
import app.connect.params.UpdateConnectionStateCmd
import proxy.ClearProxyCmd
import reset.ResetConnectionCmd
import routes.ClearRoutesCmd
import app.vpn.service.StopV2rayCommand

/**
 * States outside these four are returned unchanged, with no commands.
 */
internal fun ChildConnectionStateHandler.reduce(
    state: ConnectState,
    disabledReason: Disabled.DisabledReason,
): Update =
    when (state) {
        is ConnectingProgress -> disableFromConnecting(state, disabledReason)
        is ConnectedToServer -> disableFromConnected(state, disabledReason)
        is DisconnectingState -> disableFromDisconnecting(state, disabledReason)
        is RevokedState -> disableFromRevoked(state)
        else -> Msgs.withoutCommands(state)
    }

/**
 * The message lambda runs only when the current logger is not a NoOpLogger, so building the text
 * costs nothing when logging is off.
 */
internal fun <T : Any?> ChildConnectionStateHandler.logAndReturn(
    result: T,
    lazyMessage: () -> String,
): T = result.also {
    SafeLogger.current
        .takeUnless { logger -> logger is NoOpLogger }
        ?.log("OnChildConnectionStateReceivedMsg", lazyMessage(), false)
}

/**
 * PrevState: Connected
 * NextState: Disconnected
 * */
private fun ChildConnectionStateHandler.disableFromConnected(
    state: ConnectedToServer,
    disabledReason: Disabled.DisabledReason,
) = logAndReturn(Msgs.create(
    newState = DisconnectedState,
    commands = listOf(
        UpdateConnectionFailedAttemptIfNecessaryCmd(disabledReason),
        UpdateConnectionStateCmd(
            connectionState = Disabled(
                disabledReason = validateName(disabledReason),
                connectProtocol = state.connectProtocol,
            ),
        ),
        CompositeCmd(
            NavigateCmd(ResetConnectionCmd),
            NavigateCmd(ClearProxyCmd),
            NavigateCmd(ClearRoutesCmd),
            NavigateCmd(StopV2rayCommand),
        ),
    ),
)) {
    "Disable Connection: From Connected to Disconnected with reason = $disabledReason"
}

/**
 * PrevState: Connecting
 * NextState: Connecting with the timeout flag cleared
 * */
private fun ChildConnectionStateHandler.disableFromConnecting(
    state: ConnectingProgress,
    disabledReason: Disabled.DisabledReason,
): Update {
    // A pending timeout overrides the incoming reason. The flag is then cleared in the new state,
    // so a later disable does not report Timeout a second time.
    val reason = if (state.hasTimedOut) Disabled.DisabledReason.Timeout else disabledReason
    return logAndReturn(Msgs.create(
        newState = state.copy(hasTimedOut = false),
        commands = listOf(
            UpdateConnectionFailedAttemptIfNecessaryCmd(reason),
            UpdateConnectionStateCmd(
                connectionState = Disabled(
                    disabledReason = reason,
                    connectProtocol = state.requireConnectedServerType,
                    numberOfRetries = state.numberOfRetries,
                ),
            ),
            ResetConnectingStateCmd,
        ),
    )) {
        "Disable Connection: From Connecting with reason = $reason"
    }
}

/**
 * The Disabled state sent here carries no protocol, because a disconnecting state gives none to
 * copy.
 */
private fun ChildConnectionStateHandler.disableFromDisconnecting(
    state: DisconnectingState,
    disabledReason: Disabled.DisabledReason,
) = logAndReturn(Msgs.create(
    newState = DisconnectedState,
    commands = listOf(
        UpdateConnectionFailedAttemptIfNecessaryCmd(disabledReason),
        UpdateConnectionStateCmd(
            connectionState = Disabled(disabledReason = disabledReason),
        ),
    ),
)) {
    "Disable Connection: From Disconnecting to Disconnected with reason = $disabledReason"
}

/**
 * The incoming reason is ignored and VpnRevoked is always reported. No failed-attempt update is
 * sent from this state.
 */
private fun ChildConnectionStateHandler.disableFromRevoked(state: RevokedState) = logAndReturn(Msgs.createWith(
    newState = DisconnectedState,
    msg = UpdateConnectionStateCmd(
        connectionState = Disabled(disabledReason = Disabled.DisabledReason.VpnRevoked),
    ),
)) {
    "Disable Connection: From Revoked to Disconnected"
}

/**
 * Only ProcessStopped depends on the current state. It becomes ConnectionLost while connecting,
 * VpnRevoked when revoked and Canceled otherwise.
 */
fun ChildConnectionStateHandler.toDisabledReason(
    reason: ChildConnectionMsg.Stopped.Reason,
    state: ConnectState,
): Disabled.DisabledReason =
    when (reason) {
        is ChildConnectionMsg.Stopped.Reason.ErrorReceived -> Disabled.DisabledReason.Aborted(reason.message)
        is ChildConnectionMsg.Stopped.Reason.ProcessStopped -> when (state) {
            is ConnectingProgress -> Disabled.DisabledReason.ConnectionLost(reason.message)
            is RevokedState -> Disabled.DisabledReason.VpnRevoked
            else -> Disabled.DisabledReason.Canceled
        }
        // The message-less stops map to fixed reasons.
        ChildConnectionMsg.Stopped.Reason.UserStopped -> Disabled.DisabledReason.StoppedByUser
        is ChildConnectionMsg.Stopped.Reason.ConnectFailed -> Disabled.DisabledReason.ConnectionLost(reason.message)
        // Maps to the same reason as ProcessStopped in RevokedState.
        ChildConnectionMsg.Stopped.Reason.PermissionRevoked -> Disabled.DisabledReason.VpnRevoked
        is ChildConnectionMsg.Stopped.Reason.RequestRejected -> Disabled.DisabledReason.Rejected(reason.message)
        // Reported the same way as a ProcessStopped outside connecting or revoked states.
        ChildConnectionMsg.Stopped.Reason.ServiceStopped -> Disabled.DisabledReason.Canceled
        // The same reason disableFromConnecting uses when the timeout flag is set.
        ChildConnectionMsg.Stopped.Reason.TimedOut -> Disabled.DisabledReason.Timeout
    }

// Falls back to Failure when the reason carries no error text.
fun ChildConnectionStateHandler.validateName(disabledReason: Disabled.DisabledReason) =
    disabledReason.error?.takeIf { it.isNotEmpty() }?.let { disabledReason } ?: Disabled.DisabledReason.Failure
