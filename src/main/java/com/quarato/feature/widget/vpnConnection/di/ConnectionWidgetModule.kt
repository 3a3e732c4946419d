package com.quarato.feature.widget.vpnConnection.di

import app.callbacks.BooleanListener
import app.callbacks.BooleanSuspendListener
import app.callbacks.StateProvider
import app.callbacks4.ZeroArgFunction
import app.connect3.Server
import app.connection.TaskFactory
import app.connection2.toConnectionStatus
import app.connection4.FlagController
import app.vpn.connection.ConnectionState2
import app.vpn.connection.ServerConfig
import connect.di.currentServer
import app.widget.WidgetUtils
import com.quarato.feature.widget.vpnConnection.presentation.ConnectionWidgetProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import mapping.ResultMapper
import netstate.AdConfig2
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/** Whether the user stopped the connection himself (USER_MANUAL_DISABLE_CONNECTION), which the widget's disconnect sets. */
class UserManualDisableState : BooleanListener {
    val state = MutableStateFlow(false)

    override fun onChanged(value: Boolean) {
        state.value = value
    }
}

/**
 * What the widget's provider and its tap receiver inject (the server the connection goes to, the app-launched and manual-disable
 * flags; the connection's state, network state, VIP state, privacy agreement, service starter and analytics come
 * from the program's other modules), and the startup hook that tells placed widgets of each change of the
 * connection's state or the network (ConnectionWidgetProvider.sendStateChangedBroadcast).
 */
val connectionWidgetModule = module {
    // The server the connection goes to: the program's TaskFactory (ServerSettingsFlowProvider) reads the servers'
    // store, which is not registered in the build; the connection's location (connect.di.currentServer) stands for it.
    factory<TaskFactory> {
        val location = get<MutableStateFlow<ServerConfig>>(currentServer)
        object : TaskFactory {
            override fun invoke(): Flow<Server> =
                location.map { Server.empty.copy(country = it.code, countryName = it.name) }
        }
    }
    single { FlagController() } bind BooleanSuspendListener::class
    single<BooleanListener> { UserManualDisableState() }

    factory<ZeroArgFunction>(named("ConnectionWidgetStateSync")) {
        val context = androidContext()
        val states = get<StateProvider>()
        val network = get<AdConfig2>()
        val servers = get<TaskFactory>()
        val scope = get<CoroutineScope>()
        ZeroArgFunction {
            combine(states.state, network(), servers()) { state, networkState, server ->
                (state as ConnectionState2).toConnectionStatus(networkState.isConnected) to ResultMapper.map(server)
            }
                .distinctUntilChanged()
                .onEach { (widgetState, serverInfo) ->
                    if (WidgetUtils.hasWidgets(context)) {
                        ConnectionWidgetProvider.sendStateChangedBroadcast(context, widgetState, serverInfo)
                    }
                }
                .launchIn(scope)
        }
    }
}
