/*
 * Routes every Command to the handler registered for its type and returns the Flow<Msg> that
 * handler builds. Handlers arrive in five group data classes, so the constructor stays short and
 * each group can be built on its own. The router is itself a (Command) -> Flow<Msg> function:
 * invoke forwards to route, which picks a handler with a when, casts it to StateFactory<Command>
 * and calls createState. It holds no state beyond the injected handlers, so calls need no
 * particular order.
 */
package app.connection.command

import app.events5.Action2
import app.events5.Msg
import app.events5.MessageFunction
import app.events5.StateFactory
import kotlinx.coroutines.flow.Flow

/**
 * Dispatches each command to the handler group responsible for it.
 */
class CommandRouter(
    private val connectionHandlers: ConnectionHandler,
    private val dataHandlers: DataHandler,
    private val monitorHandlers: MonitorHandler,
    private val notificationHandlers: NotificationHandler,
    private val tooltipHandlers: TooltipHandler
) : (Command) -> Flow<Msg> {

    /**
     * Handlers for connection commands; route reads each of these fields for exactly one command
     * type.
     */
    data class ConnectionHandler(
        val checkNetworkConnectedCmdHandler: CheckNetworkConnectedBeforeVpnConnectionCmd.CheckNetworkConnectedBeforeVpnConnectionHandler,
        val checkPermissionResultCmdHandler: PermissionDataCmd.PermissionDataCmdHandler,
        val handleVpnDisconnectionCmdHandler: HandleVpnDisconnectionCmd.HandleVpnDisconnectionCmdHandler,
        val obtainConnectionDataCmdHandler: ObtainConnectionDataCmd.ObtainConnectionDataHandler,
        val setUserManualDisableConnectionStateCmdHandler: SetUserManualDisableConnectionStateCmd.SetUserManualDisableConnectionStateHandler,
        val updateCurrentConnectModeCmdHandler: UpdateCurrentConnectModeCmd.UpdateCurrentConnectModeCmdHandler,
        val setAppLaunchedAfterRebootStateCmd: SetAppLaunchedAfterRebootStateCmd.SetAppLaunchedAfterRebootStateHandler,
        val reconnectionOnConnectModeUpdatedCmdHandler: ReconnectionOnConnectModeStateUpdatedCmd.ReconnectionOnConnectModeStateUpdatedHandler,
        val resetPermissionDataCmdHandler: ResetPermissionDataCmd.ResetPermissionDataHandler,
        val resetPreConnectionParamsCmdHandler: ResetPreConnectionParamsCmd.ResetPreConnectionParamsHandler,
        val showNoNetworkTopSnackbarCmdHandler: ShowNoNetworkTopSnackbarOnConnectClickedCmd.ShowNoNetworkTopSnackbarOnConnectClickedCmdHandler
    )

    /**
     * acceptWithDelayCmdHandler defaults to the AcceptWithDelayCmdHandler object, so callers need
     * not pass it. logClickHouseEventCmdHandler is a factory type, but route assigns it to a
     * StateFactory, so it has to implement StateFactory.
     */
    data class DataHandler(
        val acceptWithDelayCmdHandler: AcceptWithDelayCmd.AcceptWithDelayCmdHandler = AcceptWithDelayCmd.AcceptWithDelayCmdHandler,
        val awaitVpnDataLoadCmdHandler: AwaitVpnDataLoadCmd.AwaitVpnDataLoadHandler,
        val logAnalyticsEventCmdHandler: LogAnalyticsEventCmd.LogAnalyticsEventCmdHandler,
        val logClickHouseEventCmdHandler: LogClickHouseEventCmd.LogClickHouseEventCmdFactory,
        val reportIllegalStateCmdHandler: ReportIllegalStateCmd.ReportIllegalStateHandler
    )

    /**
     * Field names here differ from the command types they serve; for example, route uses
     * monitorCurrentServerCmdHandler for ProviderCmd and monitorConnectModeStateCmdHandler for
     * ConnectionCmd.
     */
    data class MonitorHandler(
        val monitorBackgroundActionRequestCmdHandler: MonitorBackgroundVpnRequestCmd.BackgroundVpnRequestHandler,
        val monitorConnectionStateCmdHandler: MonitorConnectionStateCmd.ConnectionStateHandler,
        val monitorConnectModeStateCmdHandler: ConnectionCmd.ConnectionHandler,
        val monitorConnectToServerEventsCmdHandler: VpnStateCmd.VpnStateHandler,
        val monitorCurrentServerCmdHandler: ProviderCmd.ProviderHandler,
        val monitorNetworkLostWhileConnectingCmdHandler: NetworkLostWhileConnectingCmd.NetworkLostCmdHandler
    )

    /**
     * Handlers for the notification-permission request and the permission session counter.
     */
    data class NotificationHandler(
        val askNotificationPermissionCmdHandler: AskNotificationPermissionCmd.AskNotificationPermissionCmdHandler,
        val incrementPermissionSessionCountCmdHandler: IncrementPermissionSessionCountCmd.IncrementPermissionSessionCountCmdHandler
    )

    /**
     * Handlers for checking the change-location tooltip and counting its showings.
     */
    data class TooltipHandler(
        val checkNeedToShowChangeLocationTooltipCmdHandler: CheckNeedToShowChangeLocationTooltipCmd.CheckNeedToShowChangeLocationTooltipHandler,
        val incrementChangeLocationTooltipShowCountCmdHandler: IncrementChangeLocationTooltipShowCountCmd.IncrementChangeLocationTooltipShowCountCmdHandler
    )

    /**
     * Lets callers use the router directly wherever a (Command) -> Flow<Msg> is expected.
     */
    override fun invoke(command: Command): Flow<Msg> = route(command)

    private fun route(command: Command): Flow<Msg> {
        // The declared StateFactory<*> type forces every branch to yield a StateFactory. The when
        // has no else, so it compiles only while it covers every Command subtype, and a new
        // command needs a branch here. For example, HandleVpnDisconnectionCmd(5.minutes) matches
        // its is-branch and yields handleVpnDisconnectionCmdHandler, whose flow emits one
        // OnVpnDisconnectedMsg.
        val handler: StateFactory<*> = when (command) {
            is UpdateCurrentConnectModeCmd -> connectionHandlers.updateCurrentConnectModeCmdHandler
            is SetUserManualDisableConnectionStateCmd -> connectionHandlers.setUserManualDisableConnectionStateCmdHandler
            is ObtainConnectionDataCmd -> connectionHandlers.obtainConnectionDataCmdHandler
            is AwaitVpnDataLoadCmd -> dataHandlers.awaitVpnDataLoadCmdHandler
            // Branches without is compare the command by equality with one named value, such as
            // this data object. Branches with is match any instance of a class, whatever its field
            // values.
            IncrementChangeLocationTooltipShowCountCmd -> tooltipHandlers.incrementChangeLocationTooltipShowCountCmdHandler
            is HandleVpnDisconnectionCmd -> connectionHandlers.handleVpnDisconnectionCmdHandler
            is ReconnectionOnConnectModeStateUpdatedCmd -> connectionHandlers.reconnectionOnConnectModeUpdatedCmdHandler
            ShowNoNetworkTopSnackbarOnConnectClickedCmd -> connectionHandlers.showNoNetworkTopSnackbarCmdHandler
            CheckNetworkConnectedBeforeVpnConnectionCmd -> connectionHandlers.checkNetworkConnectedCmdHandler
            SetAppLaunchedAfterRebootStateCmd -> connectionHandlers.setAppLaunchedAfterRebootStateCmd
            ResetPermissionDataCmd -> connectionHandlers.resetPermissionDataCmdHandler
            ResetPreConnectionParamsCmd -> connectionHandlers.resetPreConnectionParamsCmdHandler
            CheckNeedToShowChangeLocationTooltipCmd -> tooltipHandlers.checkNeedToShowChangeLocationTooltipCmdHandler
            NetworkLostWhileConnectingCmd -> monitorHandlers.monitorNetworkLostWhileConnectingCmdHandler
            MonitorConnectionStateCmd -> monitorHandlers.monitorConnectionStateCmdHandler
            ProviderCmd -> monitorHandlers.monitorCurrentServerCmdHandler
            VpnStateCmd -> monitorHandlers.monitorConnectToServerEventsCmdHandler
            ConnectionCmd -> monitorHandlers.monitorConnectModeStateCmdHandler
            IncrementPermissionSessionCountCmd -> notificationHandlers.incrementPermissionSessionCountCmdHandler
            is AskNotificationPermissionCmd -> notificationHandlers.askNotificationPermissionCmdHandler
            PermissionDataCmd -> connectionHandlers.checkPermissionResultCmdHandler
            MonitorBackgroundVpnRequestCmd -> monitorHandlers.monitorBackgroundActionRequestCmdHandler
            is ReportIllegalStateCmd -> dataHandlers.reportIllegalStateCmdHandler
            is AcceptWithDelayCmd -> dataHandlers.acceptWithDelayCmdHandler
            is LogAnalyticsEventCmd -> dataHandlers.logAnalyticsEventCmdHandler
            is LogClickHouseEventCmd -> dataHandlers.logClickHouseEventCmdHandler
        }

        // Generic types are erased at runtime, so this cast checks nothing, and the when above is
        // what pairs each command with its handler. For handlers built with flow {}, no work runs
        // until the caller collects the result.
        @Suppress("UNCHECKED_CAST")
        return (handler as StateFactory<Command>).createState(command) as Flow<Msg>
    }
}
