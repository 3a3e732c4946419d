package app.subs.usecase

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.callbacks.CountHandler
import app.cmd.ScreenState
import app.callbacks.StopCallback
import app.config.AdConfig2
import app.connection4.IndexFlowFactory
import app.connection4.RetryCountStore
import app.signup2.FeatureCheck
import app.signup2.OneClickFeatureCheck
import app.store2.StoreApi
import eligibility.PurchaseEligibility
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The sources the paywall's view model (app.purchase.ui.PurchaseViewModel) reads: the store's
 * subscriptions and their refresh and history sync, whether the paywall may sell, the plan texts,
 * the network, the connection counts and the one-click sign-up check; and the store's purchases that the dynamic
 * content's purchase commands load (app.cmd.ScreenState).
 */
fun paywallSourcesModule(): Module = module {
    factory<ClockSource> { ActiveSubscriptionsUseCase(get()) }
    factory<ConsentPresenceCheck> { MonitorNetworkLostWhileConnectingCmd(get()) }
    factory<PurchaseHistoryLoader> { SyncSubscriptionsUseCase(get(), get()) }
    factory<StatusSource> { SubscriptionEligibilitySource(get()) }
    factory<RefreshUseCase> { PlanTextsUseCase(get()) }
    factory<AdConfig2> { NetworkConnectedSource(androidContext()) }
    factory<StopCallback> { IndexFlowFactory(get()) }
    factory<CountHandler> { RetryCountStore(get()) }
    factory<FeatureCheck> { OneClickFeatureCheck(get(), get()) }
    factory<MonitorConnectToServerEventsCmd> { MonitorConnectionStateCmd(get()) }
    // the store's product details, its purchases (unless fresh) and their reload
    factory { ScreenState(get(), get(), get()) }
}

/**
 * The paywall sells a plan to a user without a subscription; a subscriber changes plans through
 * the app's own purchase flow, which gets the current subscription's product id.
 */
class SubscriptionEligibilitySource(private val subscriptions: ClockSource) : StatusSource {
    override fun observe(): Flow<PurchaseEligibility> = subscriptions().map { purchases ->
        val current = purchases.firstOrNull()?.productId
        object : PurchaseEligibility {
            override fun isEligible() = current == null
            override fun getData() = current.orEmpty()
        }
    }
}

/** The descriptions of the store's products, as far as they are loaded. */
class PlanTextsUseCase(private val store: StoreApi) : RefreshUseCase {
    override suspend fun invoke(): List<String> =
        store.state.first().products.map { it.description }.filter { it.isNotEmpty() }
}

/** Whether the device has a network that reaches the internet, now and as it changes. */
class NetworkConnectedSource(private val context: Context) : AdConfig2 {
    override fun invoke(): Flow<Boolean> = callbackFlow {
        val manager = context.getSystemService(ConnectivityManager::class.java)
        fun connected() = manager?.getNetworkCapabilities(manager.activeNetwork)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) { trySend(connected()) }
            override fun onLost(network: Network) { trySend(connected()) }
        }
        trySend(connected())
        manager?.registerDefaultNetworkCallback(callback)
        awaitClose { manager?.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
}
