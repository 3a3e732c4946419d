package app.feature2

import app.callbacks.StateProvider
import app.vpn.connection.ConnectionState2
import com.free.allconnect.location.IpInfoActivity
import connect.di.vpnConnectionState
import di3.BackNavigationModuleFactory
import iplocation.IpLocationScreen
import kotlinx.coroutines.flow.MutableStateFlow
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import routes.activityScreen
import viewmodel.IpInfoViewModel

/**
 * The IP info screen: its route and its view model on
 * the command bridge of [createModule].
 */
val ipInfoScreenModule = module {
    BackNavigationModuleFactory.registerSingleton(this, IpLocationScreen::class) { activityScreen(IpInfoActivity::class) }

    viewModel { IpInfoViewModel(get()) }

    // The connection's state as the VPN control service publishes it.
    single<StateProvider> { StateProvider { get<MutableStateFlow<ConnectionState2>>(vpnConnectionState) } }
}
