package app.check

import advertising.StateHolder
import analytics3.Event
import app.analytics2.PermissionRepository
import app.analytics3.EventDispatcher
import app.callbacks.StateProvider
import app.callbacks.StopCallback
import app.connect3.Server
import app.events5.BindingResult
import app.handler3.ShowCounter
import app.handler3.TitleFormatter
import app.navigation4.ExternallyManagedNavigationCmdContext
import app.navigation4.NavigationBinder
import app.navigation4.NavigationTarget
import app.session2.AdSessionController
import app.session2.SessionHandle
import app.subscription3.DeeplinkSource
import billing.BillingClient2
import billingstate.StatusSource
import invocation.Invocation
import kotlinx.coroutines.flow.Flow
import logging.BrowserLogger
import logging.ConnectionSource
import suppliers.DisconnectedIpInfoSupplier as PurchaseStore
import suppliers.VpnIpInfoSupplier as SubscriptionStore

/**
 * What the connection report's commands run against: the connection's state and durations, its
 * server, the IP info, the user's status, the ad and rating gates, and the report's routers (its
 * own and those of the banner and rate-us containers, which the screen binds).
 */
class PaywallComponent(
    val sessionStore: AdSessionController,
    val purchaseStore: PurchaseStore,
    val subscriptionStore: SubscriptionStore,
    val paywallPrefs: StateProvider,
    val reminderPrefs: ConnectDurations,
    val featureFlags: () -> Flow<Server>,
    val appState: StateHolder,
    val networkStatus: PermissionRepository,
    val userProfile: SessionHandle,
    val sessionFlowSource: DeeplinkSource,
    val dispatcher: BillingClient2,
    val cacheSource: StatusSource,
    val showCounter: ShowCounter,
    val launchCounter: StopCallback,
    val screenLookup: TitleFormatter,
    private val configStore: BrowserLogger,
    val pageTracker: Invocation
) : EventDispatcher,
    ExternallyManagedNavigationCmdContext by ExternallyManagedNavigationCmdContext(),
    NavigationBinder by NavigationBinder.create(
        targets = setOf(
            NavigationTarget("banner_container"),
            NavigationTarget("rate_us_container")
        ),
        delegateFactory = { ExternallyManagedNavigationCmdContext() }
    ),
    BindingResult {

    // configStore is private; the report's events reach it through this sink only.
    override val connectionSource: ConnectionSource = object : ConnectionSource {
        override fun send(event: Event) = configStore.send(event)
    }
}
