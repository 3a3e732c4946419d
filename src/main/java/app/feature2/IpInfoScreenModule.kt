package app.feature2

import app.analytics2.PermissionRepository
import app.callbacks.StateProvider
import app.vpn.connection.ConnectionState2
import com.free.allconnect.location.IpInfoActivity
import di3.BackNavigationModuleFactory
import iplocation.IpLocationScreen
import kotlinx.coroutines.flow.flowOf
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import routes.activityScreen
import viewmodel.IpInfoViewModel

/**
 * The IP info screen: its route (also written in menu/di/MenuModule.kt, not in the build yet) and its view model on
 * the command bridge of [createModule].
 */
val ipInfoScreenModule = module {
    BackNavigationModuleFactory.registerSingleton(this, IpLocationScreen::class) { activityScreen(IpInfoActivity::class) }

    viewModel { IpInfoViewModel(get()) }

    // Stand-ins until their owners join the build: the VPN service (no connection is up) and the OneSignal
    // in-app messages (none is showing).
    single<StateProvider> { StateProvider { flowOf(ConnectionState2.Disabled()) } }
    single { PermissionRepository { flowOf(false) } }
}
