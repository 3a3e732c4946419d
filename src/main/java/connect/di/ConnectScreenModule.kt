package connect.di

import androidx.core.app.NotificationManagerCompat
import app.checkout.ProductMapper
import app.connect.ConnectModeStateProvider
import app.connect.ConnectModeStateUseCase
import app.connect.Operation
import app.connect.SyncOperation
import app.connect.VoidCallback
import app.connect.VoidFunction
import app.connect.VoidSupplier
import app.connect.di.registerModules
import app.connect3.ConnectProtocol
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connection.TaskFactory
import app.connection4.ConnectionStatusStore
import app.handler.Handler2
import app.dialog.flow.DialogFlowProvider
import app.dialog.flow.PermissionFlowFactory
import app.dialog.flow.SyncController
import app.events2.FlowFactory
import app.flow4.Fetcher
import app.model2.ConnectMode
import app.service.command.ServiceCommand
import app.subscription3.DeeplinkSource
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import app.vpn.launcher.VpnControlServiceLauncher
import di3.BackNavigationModuleFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import app.providers.ConfigProvider
import app.providers.EventListener2
import app.vpn.state.VpnStateHolder
import prefs.Preferences
import status.ConnectionStatusMapper
import toast.ToastScreen
import toast.ToastScreenHandler

/** The connection's state as the VPN control service publishes it; off until the service reports. */
val vpnConnectionState = named("VpnConnectionState")

/** The location the VPN control service connects to: the fastest until one is picked on the server list. */
val currentServer = named("CurrentServer")

/**
 * The connect modes the connect screen offers while the stored server list holds none (the bundled list is not
 * shipped, so before a list is fetched): Auto tries every protocol, the others one each.
 */
private val connectModes = listOf(
    ConnectMode("auto", "Auto", ConnectProtocol.entries),
    ConnectMode("ikev2", "IKEv2", listOf(ConnectProtocol.IKEV2)),
    ConnectMode("openvpn_tcp", "OpenVPN TCP", listOf(ConnectProtocol.OPEN_VPN_TCP)),
    ConnectMode("openvpn_udp", "OpenVPN UDP", listOf(ConnectProtocol.OPEN_VPN_UDP)),
    ConnectMode("super", "Super", listOf(ConnectProtocol.SUPER)),
    ConnectMode("v2ray", "V2Ray", listOf(ConnectProtocol.V2RAY)),
)

/**
 * The connect screen (ConnectFragment): its view model, the program's ConnectViewModel with its command router
 * (app/connect/di/ConnectModule.kt), what the router's handlers read that the program's other parts do not give,
 * and the status line.
 */
val connectScreenModule = module {
    registerModules()

    single(vpnConnectionState) {
        MutableStateFlow<ConnectionState2>(ConnectionState2.Disabled(ConnectionState2.Disabled.DisabledReason.Other))
    }
    single(currentServer) { MutableStateFlow(ServerConfig(code = "auto", name = "Fastest location")) }

    // The connect modes: the stored server list's, masked by the picked server's services (ConnectModeStateProvider),
    // else the screen's own; the current one is the mode in use as the stored servers hold it (the service connects in
    // it), which a pick stores (SyncOperation) and a connect narrows to its server's services (VpnCommandProcessor).
    single<VoidSupplier> {
        val modes = ConnectModeStateProvider(get<ProductMapper>(), get<Fetcher>(), get<DeeplinkSource>(), get<CoroutineScope>())
        VoidSupplier { modes().onStart { emit(emptyList()) }.map { it.ifEmpty { connectModes } } }
    }
    factory<VoidCallback> {
        val servers = get<Fetcher>()
        VoidCallback {
            servers.fetch<ServersState>(ServersDataStore.instance).map { it.currentMode.takeUnless { mode -> mode == ConnectMode.empty } ?: connectModes.first() }
        }
    }
    factory<VoidFunction> { ConnectModeStateUseCase(get(), get()) }
    factory<Operation> { SyncOperation(get()) }
    // The connection's server as the connect screen checks it before connecting: its location, whose code stands for
    // the address (the fastest one, "auto", is resolved when the service starts).
    factory<TaskFactory>(named("Connect")) {
        val location = get<MutableStateFlow<ServerConfig>>(currentServer)
        object : TaskFactory {
            override fun invoke(): Flow<Server> =
                location.map { Server.empty.copy(country = it.code, countryName = it.name, host = it.code) }
        }
    }

    // The pre-connection parameters, reset by each connect (ResetPreConnectionParamsCmd).
    factory<Handler2> { ConnectionStatusStore(get(), get()) }

    // The connect button's notification permission prompt: asked while the app's notifications are off, at the
    // sessions the remote config's order names.
    factory<Preferences> {
        val context = androidContext()
        Preferences { !NotificationManagerCompat.from(context).areNotificationsEnabled() }
    }
    factory<PermissionFlowFactory> { SyncController(get(), get(), get(), get()) }
    factory<DialogFlowProvider> { DialogFlowProvider { flowOf(false) } }

    // The starts and stops that the connect messages navigate to, and their toasts.
    BackNavigationModuleFactory.registerSingleton(this, ServiceCommand.StartConnection::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<VpnControlServiceLauncher>())
    }
    BackNavigationModuleFactory.registerSingleton(this, ServiceCommand.StopConnection::class) { scope ->
        FlowFactory.createSimpleFlow(scope.get<VpnControlServiceLauncher>())
    }
    BackNavigationModuleFactory.registerSingleton(this, ToastScreen::class) { FlowFactory.createSimpleFlow(ToastScreenHandler) }

    factory { ConnectionStatusMapper(androidContext()) }
    // The connects and disconnects asked for from the widget or the notification, which MainActivity hands on.
    single { VpnStateHolder() } binds arrayOf(ConfigProvider::class, EventListener2::class)
}
