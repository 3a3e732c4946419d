/*
 * Turns a newly reported child connection state into an Update for the current ConnectState, which
 * is the next state plus any commands to run. invoke logs both states and passes on to
 * updateState, which branches on the child state. Disabled states go to handleDisabled. A revoked
 * VPN ends in buildDisabledState, and other reasons are mapped with toConnectionState and merged
 * by reduce. The child state and time source are fixed at construction, so only the last state
 * given to invoke changes from call to call.
 */
package app.service.messages

import app.connect.params.LogAnalyticsEventCmd
import app.connect.params.SetConnectedServerCmd
import app.connect.params.UpdateConnectionStateCmd
import ikev2.StopIkeV2Cmd as ControlRoute
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import app.router.ActionLogger
import openvpn.StopOpenVpnCmd as ServerRoute
import superprotocol.StopSuperCmd as SessionRoute
import app.time3.CurrentTimeContext
import app.vpn.connection.ConnectState
import app.vpn.connection.ConnectedToServer
import app.vpn.connection.ConnectingProgress
import app.vpn.connection.ConnectionState
import app.vpn.connection.ConnectionState.ConnectedState
import app.vpn.connection.ConnectionState.ConnectingState
import app.vpn.connection.ConnectionState.DisabledState
import app.vpn.connection.ConnectionState.DisconnectingState
import app.vpn.connection.ConnectionState2.Connected
import app.vpn.connection.ConnectionState2.Connecting
import app.vpn.connection.ConnectionState2.Disabled
import app.vpn.connection.ConnectionState2.Disconnecting
import app.vpn.connection.ConnectionStateFormatter
import app.vpn.connection.LoadingState
import app.vpn.connection.RevokedState
import app.vpn.connection.ServerConfig
import app.vpn.service.StopV2rayCommand
import connectionstate.logAndReturn
import connectionstate.reduce
import connectionstate.toConnectionState
import logging.Logger
import navigation.NavigateCmd

/**
 * A message that processes a newly received child connection state
 */
data class ChildConnectionStateHandler(
    private val currentTimeContext: CurrentTimeContext,
    private val childConnectionState: ConnectionState,
) : MessageFunction<ConnectState> {

    /**
     * The text is built once from the formatted last state and the child state, then sent to both
     * Logger.d and logAndReturn before the update runs.
     */
    override fun invoke(lastConnectionState: ConnectState): Update {
        val message = ConnectionStateFormatter.describe(lastConnectionState).let {
            "Received new ChildConnectionState is $childConnectionState and VpnControlServiceState was $it"
        }
        Logger.d(message)
        logAndReturn(this) { message }
        return updateState(lastConnectionState)
    }

    private fun updateState(lastConnectionState: ConnectState): Update {
        // This when is an expression with no else, so its four branches must cover every
        // ConnectionState; a new state needs a branch here.
        return when (childConnectionState) {
            ConnectedState -> {
                // Handle upgrade to Connected
                when (lastConnectionState) {
                    is ConnectingProgress -> {
                        // Only an attempt in progress can become connected; its server type is
                        // read once and used for the new state, the stored server and the
                        // Connected status.
                        val currentConnServerType =
                            ConnectionStateFormatter.requireServerType(lastConnectionState)
                        // The same ServerConfig, from the server's country and countryName, goes
                        // into both ConnectedToServer and the Connected status, so both describe
                        // one server.
                        val serverConfig =
                            lastConnectionState.data.server.run {
                                ServerConfig(country, countryName)
                            }
                        // update the current server with configuration like a complete server object
                        val configuredServer =
                            lastConnectionState.data.server.run {
                                // The stored server records the port from getServerIndex, the
                                // protocol in use and the connect time read from
                                // currentTimeFactory when this message runs.
                                copy(
                                    port = ConnectionStateFormatter.getServerIndex(lastConnectionState),
                                    connectProtocol = currentConnServerType,
                                    connectedAtMillis = currentTimeContext.currentTimeFactory(),
                                )
                            }
                        // The stored server is set before the Connected status is sent, in list
                        // order.
                        Msgs.createWithEffects(
                            ConnectedToServer(
                                serverConfig,
                                currentConnServerType,
                            ),
                            listOf(
                                SetConnectedServerCmd(configuredServer),
                                UpdateConnectionStateCmd(
                                    Connected(
                                        serverConfig,
                                        currentConnServerType,
                                    ),
                                ),
                            ),
                        )
                    }

                    else -> {
                        // A Connected report in any other state, such as one already connected,
                        // leaves the state unchanged.
                        Msgs.create(
                            lastConnectionState,
                        )
                    }
                }
            }

            ConnectingState -> {
                // Handle transition to Connecting
                when (lastConnectionState) {
                    is LoadingState, is ConnectingProgress -> {
                        // While loading or connecting, the state is kept and only the Connecting
                        // status is sent; in other states the report changes nothing.
                        Msgs.createWith(
                            lastConnectionState,
                            UpdateConnectionStateCmd(Connecting),
                        )
                    }

                    else -> {
                        Msgs.create(lastConnectionState)
                    }
                }
            }

            is DisabledState -> {
                handleDisabled(childConnectionState, lastConnectionState)
            }

            DisconnectingState -> {
                // Disconnecting never changes the state, whatever it was; it only logs an
                // analytics event and sends the Disconnecting status.
                Msgs.createWithEffects(
                    lastConnectionState,
                    listOf(
                        LogAnalyticsEventCmd,
                        UpdateConnectionStateCmd(Disconnecting),
                    ),
                )
            }
        }
    }

    private fun buildDisabledState(): Update {
        // Ends in RevokedState with three effects: an analytics event, Disabled with the
        // VpnRevoked reason, and a NavigateCmd carrying four stop commands, each wrapped in
        // ActionLogger.
        return Msgs.createWithEffects(
            RevokedState.INSTANCE,
            listOf(
                LogAnalyticsEventCmd,
                UpdateConnectionStateCmd(
                    connectionState = Disabled(Disabled.DisabledReason.VpnRevoked),
                ),
                NavigateCmd(
                    ActionLogger(ControlRoute),
                    ActionLogger(ServerRoute),
                    ActionLogger(SessionRoute),
                    ActionLogger(StopV2rayCommand.INSTANCE),
                ),
            ),
        )
    }

    private fun handleDisabled(lastChildConnectionState: DisabledState, lastConnectionState: ConnectState): Update {
        val reason = lastChildConnectionState.reason
        // Only VpnRevokedReason returns early; TunnelCreationFailedReason is logged and reported
        // as an error, then falls through to the same mapping as every other reason.
        when (reason) {
            DisabledState.DisabledReason.VpnRevokedReason -> {
                logAndReturn(lastChildConnectionState) {
                    "processDisabledState due to $reason"
                }
                return buildDisabledState()
            }

            DisabledState.DisabledReason.TunnelCreationFailedReason -> {
                logAndReturn(lastChildConnectionState) {
                    "processDisabledState due to $reason"
                }
                // The exception is only handed to Logger.e and never thrown, so processing goes
                // on.
                Logger.e(IllegalStateException("$reason reason of disabled state")) { null }
            }

            else -> {}
        }
        // Map the child's disabled reason and reduce the connection state with it
        val mappedReason = toConnectionState(reason, lastConnectionState)
        logAndReturn(lastChildConnectionState) {
            "Received ChildDisabledReason = $reason and mapped to DisabledReason = $mappedReason"
        }
        // reduce merges the mapped reason into the last state to give the final Update.
        return reduce(lastConnectionState, mappedReason)
    }
}
