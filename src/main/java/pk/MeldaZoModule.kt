package pk

import advertising.StateHolder
import ads.appopen.InterstitialAdController
import app.analytics2.PermissionRepository
import app.callbacks.StateProvider
import app.callbacks.StopCallback
import app.check.ConnectDurations
import app.check.PaywallComponent
import app.connect3.Server
import app.connect3.ServersDataStore
import app.connect3.ServersState
import app.connect3.hasAddress
import app.flow4.Fetcher
import app.handler3.ShowCounter
import app.handler3.TitleFormatter
import app.session2.AdSessionController
import app.session2.SessionHandle
import app.subscription3.DeeplinkSource
import billing.BillingClient2
import billingstate.StatusSource
import invocation.Invocation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import logging.BrowserLogger
import logging.ConnectionSource
import logging.ConnectionStoreFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module
import suppliers.DisconnectedIpInfoSupplier
import suppliers.VpnIpInfoSupplier

/** The connection report's analytics and the context its commands run against ([PaywallComponent]). */
object MeldaZoModule {

    /**
     * Qualifier shared by the BrowserLogger registration and its lookup in the PaywallComponent
     * definition; both must use this same object to resolve.
     */
    val logger: Qualifier = StringQualifier("MeldaZo")

    fun createModule(): Module = module {
        // The report's BrowserLogger, built from the ConnectionSource resolved in the same scope.
        factory<BrowserLogger>(logger) { ConnectionStoreFactory.create("MeldaZo", get<ConnectionSource>()) }

        // Every dependency is resolved by class without a qualifier, except BrowserLogger, which
        // passes logger to match the definition above.
        factory {
            val states = get<StateProvider>()
            val servers = get<Fetcher>()
            PaywallComponent(
                sessionStore = get<AdSessionController>(),
                purchaseStore = DisconnectedIpInfoSupplier(get()),
                subscriptionStore = VpnIpInfoSupplier(get()),
                paywallPrefs = states,
                reminderPrefs = get<ConnectDurations>(),
                featureFlags = { connectedServers(servers) },
                appState = get<InterstitialAdController>() as StateHolder,
                networkStatus = get<PermissionRepository>(),
                userProfile = get<SessionHandle>(),
                sessionFlowSource = get<DeeplinkSource>(),
                dispatcher = get<BillingClient2>(),
                cacheSource = get<StatusSource>(),
                // No remote setting of the paywall after a disconnection is in the build: never.
                showCounter = ShowCounter { flowOf(0) },
                launchCounter = get<StopCallback>(),
                screenLookup = get<TitleFormatter>(),
                configStore = get<BrowserLogger>(MeldaZoModule.logger),
                pageTracker = get<Invocation>()
            )
        }
    }

    /** The server of each connection that comes up, as the stored servers hold it (OnConnectedToServer): its alias, host and protocol. */
    private fun connectedServers(servers: Fetcher): Flow<Server> =
        servers.fetch<ServersState>(ServersDataStore.instance).map { it.connectedServer }.filter { it.hasAddress() }.distinctUntilChanged()
}
