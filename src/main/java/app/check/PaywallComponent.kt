package app.check

import advertising.StateHolder
import app.analytics2.PermissionRepository
import app.analytics3.AnalyticsTracker
import app.callbacks.StateProvider
import app.callbacks.StopCallback
import app.callbacks.TimeProvider
import app.connection.TaskFactory
import app.events5.BindingResult
import app.handler3.ShowCounter
import app.handler3.TitleFormatter
import app.navigation4.ExternallyManagedNavigationCmdContext
import app.navigation4.NavigationBinder
import app.navigation4.NavigationTarget
import app.session2.AdSessionController
import app.session2.SessionHandle
import app.subscription3.DeeplinkSource
import store.PurchaseStore
import store.SubscriptionStore
import logging.BrowserLogger
import invocation.Invocation
import billing.BillingClient2
import billing.StatusSource

/**
 * Holds the counters, app state and screen lookup that CheckNeedToShowPaywallCmd reads. The
 * delegateFactory lambda builds a new context on each call, separate from the instance this class
 * delegates to.
 */
class PaywallComponent(
    val sessionStore: AdSessionController,
    val purchaseStore: PurchaseStore,
    val subscriptionStore: SubscriptionStore,
    val paywallPrefs: StateProvider,
    val reminderPrefs: TimeProvider,
    val featureFlags: TaskFactory,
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
) : AnalyticsTracker,
    ExternallyManagedNavigationCmdContext by ExternallyManagedNavigationCmdContext(),
    NavigationBinder by NavigationBinder.create(
        targets = setOf(
            NavigationTarget("banner_container"),
            NavigationTarget("rate_us_container")
        ),
        delegateFactory = { ExternallyManagedNavigationCmdContext() }
    ),
    BindingResult {

    // configStore is private, and this override is the only member that exposes it.
    override fun browserLogger(): BrowserLogger = configStore
}
