package app.netstate

import app.config.AdConfig2 as NamedNetworkState
import netstate.AdConfig2
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The device's network state from Android's ConnectivityManager: one monitor shared by its readers,
 * as [AdConfig2] and under the name "NetworkState" (which the side menu's Wi-Fi protection reads).
 */
val networkStateModule = module {
    single { NetworkStateMonitor(androidContext(), get(), NetworkSecurityChecker(androidContext())) }
    factory<AdConfig2> { AdConfig2 { get<NetworkStateMonitor>().state } }
    factory<NamedNetworkState>(named("NetworkState")) { NamedNetworkState { get<NetworkStateMonitor>().state } }
}
