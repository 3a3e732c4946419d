/*
 * Turns a "disabled" report from a child connection engine into the next connection state plus the
 * commands to run. reduce dispatches on the current state, and a private handler covers each of
 * four states: connecting, connected, disconnecting and revoked. Each handler builds an Update
 * through Msgs, and logAndReturn logs it and then passes it through. toConnectionState produces
 * the reason type that reduce takes. validateName is applied only when leaving a connected state.
 */
package connectionstate

import app.router.ActionLogger
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectedToServer
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionState2.Disabled
import app.vpn.connection.DisconnectedState
import app.vpn.connection.StoppingState as DisconnectingState
import app.vpn.connection.RevokedState
import app.vpn.connection.requireServerType
import app.vpn.connection.ConnectionState.DisabledState.DisabledReason as ChildDisabledReason
import app.events5.Msgs
import app.events5.Update
import app.service.messages.ChildConnectionStateHandler
import app.logging2.NoOpLogger
import app.logging2.SafeLogger
import navigation.NavigateCmd
import app.connect.params.MediateOnDisabledStateCmd as ResetConnectingStateCmd
import app.connect.params.UpdateConnectionFailedAttemptIfNecessaryCmd
import app.connect.params.UpdateConnectionStateCmd
import openvpn.StopOpenVpnCmd as ClearProxyCmd
import ikev2.StopIkeV2Cmd as ResetConnectionCmd
import superprotocol.StopSuperCmd as ClearRoutesCmd
import app.vpn.service.StopV2rayCommand

/**
 * Only the four listed states produce commands; any other state is returned as is with none.
 * Leaving Connected also stops every engine: ResetConnectionCmd, ClearProxyCmd, ClearRoutesCmd and
 * StopV2rayCommand, each wrapped in ActionLogger inside one NavigateCmd.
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
 * The result is returned unchanged. lazyMessage is invoked only when the current logger is not a
 * NoOpLogger, so the message string is never built while logging is off.
 */
internal fun <T : Any?> ChildConnectionStateHandler.logAndReturn(
    result: T,
    lazyMessage: () -> String,
): T = result.also {
    // The logger is read afresh on every call, so swapping SafeLogger.current takes effect on the
    // next transition.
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
    state = DisconnectedState.INSTANCE,
    commands = listOf(
        UpdateConnectionFailedAttemptIfNecessaryCmd(disabledReason),
        UpdateConnectionStateCmd(
            connectionState = Disabled(
                reason = validateName(disabledReason),
                connectProtocol = state.connectProtocol,
            ),
        ),
        NavigateCmd(
            ActionLogger(ResetConnectionCmd),
            ActionLogger(ClearProxyCmd),
            ActionLogger(ClearRoutesCmd),
            ActionLogger(StopV2rayCommand.INSTANCE),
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
    // A timeout flagged on the connecting state overrides the incoming reason. For example,
    // hasTimedOut=true with an Auth reason is reported as Timeout in both the failed-attempt
    // command and the Disabled state.
    val reason = if (state.hasTimedOut) Disabled.DisabledReason.Timeout else disabledReason
    // The state stays ConnectingProgress with hasTimedOut cleared, so a later report is not turned
    // into Timeout again. numberOfRetries is carried into Disabled.
    return logAndReturn(Msgs.create(
        state = state.copy(hasTimedOut = false),
        commands = listOf(
            UpdateConnectionFailedAttemptIfNecessaryCmd(reason),
            UpdateConnectionStateCmd(
                connectionState = Disabled(
                    reason = reason,
                    connectProtocol = state.requireServerType(),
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
 * Unlike the connected path, the reason is passed through without validateName, no protocol is
 * attached to Disabled, and no stop commands are sent.
 */
private fun ChildConnectionStateHandler.disableFromDisconnecting(
    state: DisconnectingState,
    disabledReason: Disabled.DisabledReason,
) = logAndReturn(Msgs.create(
    state = DisconnectedState.INSTANCE,
    commands = listOf(
        UpdateConnectionFailedAttemptIfNecessaryCmd(disabledReason),
        UpdateConnectionStateCmd(
            connectionState = Disabled(reason = disabledReason),
        ),
    ),
)) {
    "Disable Connection: From Disconnecting to Disconnected with reason = $disabledReason"
}

/**
 * The incoming reason is ignored; the result is always VpnRevoked, sent as the only command with
 * no failed-attempt update.
 */
private fun ChildConnectionStateHandler.disableFromRevoked(state: RevokedState) = logAndReturn(Msgs.createWith(
    state = DisconnectedState.INSTANCE,
    command = UpdateConnectionStateCmd(
        connectionState = Disabled(reason = Disabled.DisabledReason.VpnRevoked),
    ),
)) {
    "Disable Connection: From Revoked to Disconnected"
}

/**
 * The engine's (the child's) reason as the connection's: an engine that reached no server is unreachable.
 */
fun ChildConnectionStateHandler.toConnectionState(
    reason: ChildDisabledReason,
    state: ConnectState,
): Disabled.DisabledReason =
    when (reason) {
        // Reasons without data map one-to-one. The error-carrying variants keep their error text,
        // and both NotConnected and Unreachable collapse into Unreachable.
        ChildDisabledReason.VpnRevokedReason -> Disabled.DisabledReason.VpnRevoked
        ChildDisabledReason.TimeoutReason -> Disabled.DisabledReason.Timeout
        ChildDisabledReason.TunnelCreationFailedReason -> Disabled.DisabledReason.TunnelCreationFailed
        ChildDisabledReason.OtherReason -> Disabled.DisabledReason.Other
        is ChildDisabledReason.NotConnectedReason -> Disabled.DisabledReason.Unreachable(reason.error)
        is ChildDisabledReason.UnreachableReason -> Disabled.DisabledReason.Unreachable(reason.error)
        is ChildDisabledReason.AuthReason -> Disabled.DisabledReason.Auth(reason.error)
        is ChildDisabledReason.UnknownReason -> Disabled.DisabledReason.Unknown(reason.error)
    }

// Falls back to Failure when the reason carries no error text.
fun ChildConnectionStateHandler.validateName(disabledReason: Disabled.DisabledReason) =
    disabledReason.error?.takeIf { it.isNotEmpty() }?.let { disabledReason } ?: Disabled.DisabledReason.Failure
