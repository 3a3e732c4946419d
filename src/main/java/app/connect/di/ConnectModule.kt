/*
 * Wires the Connect screen into Koin. Five Scope builders each construct one group of command
 * handlers and pull every dependency with get(). registerModules passes those groups into a
 * CommandRouter, which is the ConnectViewModel's only constructor argument. The ViewModel is
 * registered as a factory, so each resolution rebuilds the router and all its handlers, while the
 * injected stores and sources live as long as their own definitions. A "Connect" qualifier keeps
 * the logger, analytics dispatcher and current-server factory apart from unqualified instances of
 * the same types.
 */
package app.connect.di

import app.actions2.Callback
import app.actions2.Interceptor
import app.actions2.Provider
import app.connect.ConnectViewModel
import app.connection.command.AskNotificationPermissionCmd
import app.connection.command.AwaitVpnDataLoadCmd
import app.connection.command.CheckNeedToShowChangeLocationTooltipCmd
import app.connection.command.CheckNetworkConnectedBeforeVpnConnectionCmd
import app.connection.command.CommandRouter
import app.connection.command.ConnectionCmd
import app.connection.command.HandleVpnDisconnectionCmd
import app.connection.command.IncrementChangeLocationTooltipShowCountCmd
import app.connection.command.IncrementPermissionSessionCountCmd
import app.connection.command.LogAnalyticsEventCmd
import app.connection.command.LogClickHouseEventCmd
import app.connection.command.MonitorBackgroundVpnRequestCmd
import app.connection.command.MonitorConnectionStateCmd
import app.connection.command.NetworkLostWhileConnectingCmd
import app.connection.command.ObtainConnectionDataCmd
import app.connection.command.PermissionDataCmd
import app.connection.command.ProviderCmd
import app.connection.command.ReconnectionOnConnectModeStateUpdatedCmd
import app.connection.command.ReportIllegalStateCmd
import app.connection.command.ResetPermissionDataCmd
import app.connection.command.ResetPreConnectionParamsCmd
import app.connection.command.SetAppLaunchedAfterRebootStateCmd
import app.connection.command.SetUserManualDisableConnectionStateCmd
import app.connection.command.ShowNoNetworkTopSnackbarOnConnectClickedCmd
import app.connection.command.UpdateCurrentConnectModeCmd
import app.connection.command.VpnStateCmd
import app.definitions.DefinitionFactory
import org.koin.core.qualifier.TypeQualifier
import app.featureflags2.ChangeLocationTooltipConfig
import app.featureflags2.ChangeLocationTooltipFetchingConfig
import logging.BrowserLogger
import logging.createBrowserLogger
import app.pagecache.create
import app.tags.Identifiable
import app.tags.TaggedRequest
import app.tags.TriggerKind
import org.koin.core.module.Module
import org.koin.core.module.dsl.factoryOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind

/**
 * Shared by the logger registration and the two qualified lookups below; a qualified lookup only
 * matches a definition registered under this same name, otherwise Koin fails when the ViewModel is
 * created.
 */
private val connectQualifier = named("Connect")

/**
 * Each call yields new handler objects, and every get() is resolved by the expected parameter type
 * in the calling scope, so a missing definition surfaces only when the ViewModel factory runs. The
 * reconnection handler is the only one here built with no dependencies.
 */
private fun Scope.buildConnectionUseCases(): CommandRouter.ConnectionHandler =
    CommandRouter.ConnectionHandler(
        checkNetworkConnectedCmdHandler = CheckNetworkConnectedBeforeVpnConnectionCmd.CheckNetworkConnectedBeforeVpnConnectionHandler(
            get(),
            get()
        ),
        checkPermissionResultCmdHandler = PermissionDataCmd.PermissionDataCmdHandler(
            store = get(),
            permissionFlowProvider = get(),
            ignoredFlowProvider = get()
        ),
        handleVpnDisconnectionCmdHandler = HandleVpnDisconnectionCmd.HandleVpnDisconnectionCmdHandler(
            stateSource = get()
        ),
        obtainConnectionDataCmdHandler = ObtainConnectionDataCmd.ObtainConnectionDataHandler(
            dataSource = get()
        ),
        setUserManualDisableConnectionStateCmdHandler = SetUserManualDisableConnectionStateCmd.SetUserManualDisableConnectionStateHandler(
            connectionStateStore = get()
        ),
        updateCurrentConnectModeCmdHandler = UpdateCurrentConnectModeCmd.UpdateCurrentConnectModeCmdHandler(
            repository = get()
        ),
        setAppLaunchedAfterRebootStateCmd = SetAppLaunchedAfterRebootStateCmd.SetAppLaunchedAfterRebootStateHandler(
            appLaunchStateStore = get()
        ),
        reconnectionOnConnectModeUpdatedCmdHandler = ReconnectionOnConnectModeStateUpdatedCmd.ReconnectionOnConnectModeStateUpdatedHandler(),
        resetPermissionDataCmdHandler = ResetPermissionDataCmd.ResetPermissionDataHandler(
            permissionDataStore = get()
        ),
        resetPreConnectionParamsCmdHandler = ResetPreConnectionParamsCmd.ResetPreConnectionParamsHandler(
            preConnectionParamsStore = get()
        ),
        showNoNetworkTopSnackbarCmdHandler = ShowNoNetworkTopSnackbarOnConnectClickedCmd.ShowNoNetworkTopSnackbarOnConnectClickedCmdHandler(
            controller = get()
        )
    )

/** 第一个参数使用默认值；埋点分发器取 "Connect" 限定的实例。 */
private fun Scope.buildServiceUseCases(): CommandRouter.DataHandler =
    CommandRouter.DataHandler(
        awaitVpnDataLoadCmdHandler = AwaitVpnDataLoadCmd.AwaitVpnDataLoadHandler(
            stateStore = get()
        ),
        logAnalyticsEventCmdHandler = LogAnalyticsEventCmd.LogAnalyticsEventCmdHandler(
            analyticsEventDispatcher = get(connectQualifier)
        ),
        logClickHouseEventCmdHandler = LogClickHouseEventCmd.LogClickHouseEventCmdFactory(
            invocation = get()
        ),
        reportIllegalStateCmdHandler = ReportIllegalStateCmd.ReportIllegalStateHandler()
    )

/**
 * Only the current-server handler takes the "Connect"-qualified factory; the other monitoring
 * handlers resolve unqualified definitions, and the background-request and network-lost handlers
 * each need two of them.
 */
private fun Scope.buildStatusUseCases(): CommandRouter.MonitorHandler =
    CommandRouter.MonitorHandler(
        monitorBackgroundActionRequestCmdHandler = MonitorBackgroundVpnRequestCmd.BackgroundVpnRequestHandler(
            provider = get(),
            dispatcher = get()
        ),
        monitorConnectionStateCmdHandler = MonitorConnectionStateCmd.ConnectionStateHandler(
            provider = get()
        ),
        monitorConnectModeStateCmdHandler = ConnectionCmd.ConnectionHandler(
            source = get()
        ),
        monitorConnectToServerEventsCmdHandler = VpnStateCmd.VpnStateHandler(
            provider = get()
        ),
        monitorCurrentServerCmdHandler = ProviderCmd.ProviderHandler(
            factory = get(connectQualifier)
        ),
        monitorNetworkLostWhileConnectingCmdHandler = NetworkLostWhileConnectingCmd.NetworkLostCmdHandler(
            stateStore = get(),
            flowProvider = get()
        )
    )

/**
 * Returns the notification handler group: one handler asks for permission through a flow factory
 * and an event sink, the other works on the permission session count store.
 */
private fun Scope.buildSettingsUseCases(): CommandRouter.NotificationHandler =
    CommandRouter.NotificationHandler(
        askNotificationPermissionCmdHandler = AskNotificationPermissionCmd.AskNotificationPermissionCmdHandler(
            permissionFlowFactory = get(),
            eventSink = get()
        ),
        incrementPermissionSessionCountCmdHandler = IncrementPermissionSessionCountCmd.IncrementPermissionSessionCountCmdHandler(
            permissionSessionStore = get()
        )
    )

/**
 * Returns the tooltip handler group, pairing the check for whether to show the change-location
 * tooltip with the handler that increments its show count.
 */
private fun Scope.buildPermissionUseCases(): CommandRouter.TooltipHandler =
    CommandRouter.TooltipHandler(
        checkNeedToShowChangeLocationTooltipCmdHandler = CheckNeedToShowChangeLocationTooltipCmd.CheckNeedToShowChangeLocationTooltipHandler(
            checker = get()
        ),
        incrementChangeLocationTooltipShowCountCmdHandler = IncrementChangeLocationTooltipShowCountCmd.IncrementChangeLocationTooltipShowCountCmdHandler(
            tooltipPreferences = get()
        )
    )

/**
 * app.connect 模块注册。
 *
 * ConnectViewModel 只接收 commandRouter，各命令由 commandRouter 路由到对应 handler。
 */
fun Module.registerModules() {
    // Each resolution of the "Connect" logger creates a new BrowserLogger tagged "Connect", with
    // its second argument resolved from the scope.
    factory<BrowserLogger>(connectQualifier, DefinitionFactory { createBrowserLogger("Connect", get()) })

    // As a factory, every injection of ConnectViewModel builds a fresh CommandRouter and fresh
    // handler groups; two ViewModel instances share only what the injected stores and sources
    // themselves share.
    factory {
        val config = buildServiceUseCases()
        val features = buildConnectionUseCases()
        val data = buildStatusUseCases()
        val notification = buildSettingsUseCases()
        val tooltip = buildPermissionUseCases()
        // Arguments are positional in the order connection, data, monitor, notification, tooltip,
        // so features goes first and config second even though config was built first.
        val router = CommandRouter(features, config, data, notification, tooltip)
        ConnectViewModel(commandRouter = router)
    }

    // These calls only add definitions; their order relative to the ViewModel factory does not
    // matter because Koin resolves dependencies when an instance is created.
    registerCoreServices()

    registerIdentity()
}

/** 切换位置提示配置的拉取请求，取不到时使用默认配置。 */
private fun Module.registerIdentity() {
    // The qualifier below is built from the runtime class of this key object, so requests
    // registered with other key classes do not collide.
    val key: Identifiable = ChangeLocationTooltipFetchingConfig.INSTANCE
    val serializer = ChangeLocationTooltipConfig.serializer()
    // single keeps one request object per Koin container, and bind also registers it under the
    // TaggedRequest class.
    single(TypeQualifier(key::class)) {
        // The request pairs the key's id with a value trigger that decodes through the config
        // serializer; the fallback is a lambda, so the default config is produced each time it is
        // invoked rather than at registration.
        TaggedRequest(
            key.id,
            TriggerKind.ValueTrigger(serializer),
            { ChangeLocationTooltipConfig.default }
        )
    } bind TaggedRequest::class
}

private fun Module.registerCoreServices() {
    // Each factory resolves create's parameters by type on every request and returns a new
    // instance each time; Interceptor needs four dependencies, the other two need one.
    factory { Provider.companion.create(get()) }
    factory { Interceptor.companion.create(get(), get(), get(), get()) }
    factory { Callback.companion.create(get()) }
}
