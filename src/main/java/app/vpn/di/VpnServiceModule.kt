package app.vpn.di

import app.callbacks.EventListener2
import app.callbacks.FlowStateSource
import app.events2.FlowFactory
import app.vpn.Checker
import app.vpn.ProxyWhoamiChecker
import app.vpn.launcher2.StartV2rayServiceLauncher
import app.vpn.launcher2.StopV2rayServiceLauncher
import app.vpn.service.ConnectV2rayCmd
import app.vpn.service.StopV2rayCommand
import app.vpn5.ConnectivityResult
import flow.Enabled
import flow.StartV2rayCmd
import flow.StateHolder
import flow.StopV2rayCmd
import kotlinx.coroutines.flow.flow
import providers.FlowProvider
import v2raydeps.V2rayEnvironment
import app.provider.ListProvider
import app.info2.ServiceStarter
import app.model2.ConnectMode
import app.service.command.ServiceCommand
import app.vpn.launcher.VpnControlServiceLauncher
import di3.BackNavigationModuleFactory
import app.vpn.connection.ConnectionState2
import app.vpn.connection.EngineConnectionState
import app.vpn.connection.ServerConfig
import com.quarato.feature.vpn.connection.presentation.VpnControlService
import connect.di.currentConnectMode
import connect.di.currentServer
import connect.di.vpnConnectionState
import engines.TunnelEngine
import ikev2.ConnectIkeV2Cmd
import ikev2.IkeV2Launcher
import ikev2.StopIkeV2Cmd
import openvpn.ConnectOpenVpnCmd
import openvpn.OpenVpnLauncher
import openvpn.StopOpenVpnCmd
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.binds
import org.koin.dsl.module
import processor.VpnCommandProcessor
import app.callbacks.ChangeListener
import app.callbacks.Repository
import app.callbacks.StateProvider
import app.connect.params.ConnectionCommandScope
import logging.ConnectionSource
import org.koin.core.scope.Scope
import app.checkout.ProductMapper
import app.connection.ServerQueryProcessor
import app.flow4.Fetcher
import app.flow4.Step
import app.processor.Processor
import app.providers.UpdateListener
import app.subscription3.DeeplinkSource
import app.time3.CurrentTimeContext
import app.vpn.state.VpnManualStartState
import controller.VpnServiceController
import lifecycle.binding.bind
import logging.ConnectionStoreFactory
import push.PushService
import app.connection4.ServerList
import app.handler.ContextHolder
import app.handler.ProfileStore
import app.network.status.NotificationData
import app.router.ReplaceHandler
import autoconnect.AutoConnect
import hashing.StringHasher
import invocation.Invocation
import notification.VpnNotifications
import screens.Screen
import app.serverlist.StateHolder as ServerListLoading

/**
 * The VPN control service's command processor (VpnControlService injects it with its notification
 * controller and itself) and the tunnel engine it drives.
 */
val vpnServiceModule = module {
    // The engines' own state: the protocol services report to it, the control service follows it.
    single { EngineConnectionState() } binds arrayOf(EventListener2::class, FlowStateSource::class)
    single { TunnelEngine(get(), androidContext()) }
    // The apps that the engine services keep out of the tunnel: the split tunnelling choice (AppPrefs), as
    // torrent.TorrentAppsProvider reads it back for the picker, with its built-in list.
    factory { val stored = get<lists.ListProvider>(); ListProvider { stored() } }

    // The V2Ray protocol's service: its store's commands, the check through its tunnel (whoami), its launchers.
    factory {
        V2rayEnvironment(StartV2rayCmd.StartV2rayHandler(get(), get()), StopV2rayCmd.StopV2rayHandler(get()), Enabled.Factory(), StateHolder.Factory(get()))
    }
    factory<Checker> { ProxyWhoamiChecker() }
    factory {
        val checker = get<Checker>()
        FlowProvider { flow { emit(checker.check() == ConnectivityResult.SUCCESS) } }
    }
    BackNavigationModuleFactory.registerSingleton(this, ConnectV2rayCmd::class) { FlowFactory.createSimpleFlow(StartV2rayServiceLauncher.instance) }
    BackNavigationModuleFactory.registerSingleton(this, StopV2rayCommand::class) { FlowFactory.createSimpleFlow(StopV2rayServiceLauncher.instance) }
    // IKEv2 and OpenVPN: their launchers hand the connection to the engine.
    BackNavigationModuleFactory.registerSingleton(this, ConnectIkeV2Cmd::class) { scope -> FlowFactory.createSimpleFlow(IkeV2Launcher(scope.get())) }
    BackNavigationModuleFactory.registerSingleton(this, StopIkeV2Cmd::class) { scope -> FlowFactory.createSimpleFlow(IkeV2Launcher(scope.get())) }
    BackNavigationModuleFactory.registerSingleton(this, ConnectOpenVpnCmd::class) { scope -> FlowFactory.createSimpleFlow(OpenVpnLauncher(scope.get())) }
    BackNavigationModuleFactory.registerSingleton(this, StopOpenVpnCmd::class) { scope -> FlowFactory.createSimpleFlow(OpenVpnLauncher(scope.get())) }

    // The boot start (BootReceiver navigates ServiceCommand.AutoStartOnBoot) starts the service through its launcher.
    factory { VpnControlServiceLauncher(get<ServiceStarter>()) }
    BackNavigationModuleFactory.registerSingleton(this, ServiceCommand.AutoStartOnBoot::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<VpnControlServiceLauncher>())
    }
    // The app coming to the foreground (app.lifecycle6.StartupObserver) asks for the service the same way, and so do
    // the service's own commands (a failed connection stops it, NavigateCmd), as VpnControlModule routes them all.
    listOf(
        ServiceCommand.StartService::class, ServiceCommand.StartConnection::class,
        ServiceCommand.StopConnection::class, ServiceCommand.StopForegroundService::class,
    ).forEach { command ->
        BackNavigationModuleFactory.registerSingleton(this, command) { scope -> FlowFactory.createSimpleFlow(scope.get<VpnControlServiceLauncher>()) }
    }
    // Android starting a VPN service as always-on (SuperProtoService's AutoConnect.SystemRequest, V2RayVpnService's
    // Screen.VpnSettings, both with no server given) connects: the control service starts the connection with the
    // reason ALWAYS_ON.
    listOf(AutoConnect.SystemRequest::class, Screen.VpnSettings::class).forEach { request ->
        BackNavigationModuleFactory.registerSingleton(this, request) { scope ->
            val launcher = scope.get<VpnControlServiceLauncher>()
            FlowFactory.createSimpleFlow(ReplaceHandler { _, waiting ->
                launcher.handle(ServiceCommand.StartConnection(ServiceCommand.StartConnection.ConnectionStartReason.ALWAYS_ON), waiting)
            })
        }
    }

    // The reason of the connection start, kept by StartConnectionCmd (the scope's notifier) for its readers (sessionStore).
    single { VpnManualStartState() } binds arrayOf(UpdateListener::class, app.providers.StateProvider::class)

    factory { params ->
        val controller = params.get<VpnServiceController>()
        val service = params.get<VpnControlService>()
        VpnCommandProcessor(
            loadServers = get(),
            servers = get(),
            serversStore = get(),
            currentMode = get<MutableStateFlow<ConnectMode>>(currentConnectMode),
            currentServer = get<MutableStateFlow<ServerConfig>>(currentServer),
            // The commands navigate (NavigateCmd) through the service's router while it runs, as VpnControlModule binds it.
            scope = connectionCommandScope(controller, get<MutableStateFlow<ConnectionState2>>(vpnConnectionState))
                .also { bind(it, service, stateProvider = { service.router }) },
        )
    }
}

/**
 * The scope that the code's connection commands read (VpnControlModule builds it with all 28, and is not in the
 * build): the service itself (push: StopServiceCmd, and its notification, which SubscribeToNotificationCmd shows from
 * clock, the connection's state notifications), the auth token (FetchConnectionDataCmd: the program's token
 * service, AuthModule's, is not in the build, so a connection carries none), the start reason (sessionStore,
 * notifier), the engines' own state (networkMonitor, userSession), the connection's state to read (dispatcher) and to
 * publish (trafficStats), the last pre-connection parameters (configProvider to read, profileStore to write) and the
 * failed attempts (serverList), the server list's loading flag (vpnController) and its stored servers (analytics, and
 * billingGateway to write them), the password hash (remoteConfig), the ping feature (permissionChecker), the time
 * (scheduler), the VIP status (featureFlags), analytics (screenRouter, preferences, retryPolicy) and the
 * failed-connection report (statusPublisher). The others are not built: no command in the build reads them.
 */
private fun Scope.connectionCommandScope(controller: VpnServiceController, state: MutableStateFlow<ConnectionState2>) = ConnectionCommandScope(
    /* push */ object : PushService {
        override fun stop() = controller.stopService()
        override suspend fun show(notification: NotificationData) = controller.showNotification(notification)
    },
    /* connectionTracker */ object : Processor { override suspend fun process(): Any? = Result.success("") },
    /* sessionStore */ get<VpnManualStartState>(),
    /* networkMonitor */ get<FlowStateSource>(),
    /* dispatcher */ get<StateProvider>(),
    /* configProvider */ get<ContextHolder>(),
    /* vpnController */ get<ServerListLoading>(),
    null,
    /* analytics */ get<Fetcher>(),
    /* remoteConfig */ get<StringHasher>(),
    /* permissionChecker */ get<ProductMapper>(),
    /* clock */ VpnNotifications(androidContext(), get<StateProvider>(), get<ConnectionSource>()),
    /* scheduler */ CurrentTimeContext(),
    /* featureFlags */ get<DeeplinkSource>(),
    null,
    /* screenRouter */ get<ConnectionSource>(),
    /* retryPolicy */ get<Invocation>(),
    /* statusPublisher */ Repository.companion.create(get(), get<ConnectionSource>()),
    /* preferences */ ConnectionStoreFactory.create("ConnectionControlService", get()),
    null,
    /* userSession */ get<EventListener2>(),
    /* serverList */ get<ServerList>(),
    /* trafficStats */ ChangeListener { state.value = it },
    /* billingGateway */ ServerQueryProcessor(get<Step>()),
    null, null,
    /* profileStore */ get<ProfileStore>(),
    /* notifier */ get<VpnManualStartState>(),
)
