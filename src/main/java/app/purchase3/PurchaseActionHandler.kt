/*
 * Handles a purchase route inside a coroutine supplied by collector, running these steps in order:
 * a session check, reading the product argument, resolving an offer token, looking up the latest
 * previous purchase token, and calling the repository purchase. The purchase outcome is reduced to
 * an integer code, mapped to a billing result and emitted as a one-time event on a shared flow
 * that replays the latest event. A collector started in init invokes useCase for every emitted
 * event. Companion helpers match URLs and route events against the purchase path prefix.
 */
package app.purchase3

import android.net.Uri
import androidx.lifecycle.C_2
import app.billing4.SubscriptionUtils
import app.events5.EventFactory
import app.events5.OneTimeEvent
import app.router.ActionLogger
import app.router.LifecycleRouteEvent
import app.router.ReplaceHandler
import app.router.routeContains
import app.subs.usecase.ClockSource
import app.subs.usecase.HttpClient
import app.subs.usecase.PurchaseHistoryLoader
import app.time4.BillingRepository
import billingresult.BillingResultMapper
import com.quarato.base.purchase.domain.entities.BillingOperationException
import errors.SessionErrorEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import navigation.host.FragmentNavHost
import navigation.host.NavHostController
import session.RefreshUseCase
import uri.ArgumentKey
import uri.UriSafeString

class PurchaseActionHandler(
    private val repository: BillingRepository,
    private val useCase: PurchaseHistoryLoader,
    private val tokenSource: HttpClient,
    private val itemSource: ClockSource,
    scope: CoroutineScope,
    private val sessionSource: RefreshUseCase,
    // By default the purchase block runs in the host's lifecycle scope
    private val collector: (FragmentNavHost, suspend CoroutineScope.() -> Unit) -> Unit = { host, block ->
        C_2.a(host.lifecycleOwner).f(block)
    }
) : ReplaceHandler<LifecycleRouteEvent<FragmentNavHost>, FragmentNavHost> {

    // With replay 1 a late subscriber still gets the last outcome, and DROP_OLDEST keeps emit from
    // suspending by replacing an older unread event.
    private val events = MutableSharedFlow<OneTimeEvent>(
        replay = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    val eventFlow: SharedFlow<OneTimeEvent> = events.asSharedFlow()

    init {
        // Runs useCase once per emitted event, including a replayed one, for as long as scope
        // stays active.
        eventFlow
            .onEach { useCase() }
            .launchIn(scope)
    }

    private suspend fun resolveToken(productId: String): String {
        // Only the first emission of the details flow is used, and the token of the cheapest offer
        // in it is returned.
        val details = tokenSource(productId)
            .first()

        return SubscriptionUtils.getCheapestOffer(details)
            .getOfferToken()
    }

    // Yields null when the first emission holds no items or the first item has no token, and null
    // is passed on as oldPurchaseToken.
    private suspend fun fetchLatestItem(): String? =
        itemSource()
            .first()
            .firstOrNull()
            ?.purchaseToken

    private fun LifecycleRouteEvent<FragmentNavHost>.getRequiredArgument(): String {
        val key = ArgumentKey<UriSafeString>(V2RayServiceListener.productIdArgument())
        // A missing key raises IllegalArgumentException naming the key.
        return (route.kwargs[key] as UriSafeString?)
            ?.value
            ?: throw IllegalArgumentException("$key argument is missing")
    }

    override fun invoke(event: LifecycleRouteEvent<FragmentNavHost>, target: FragmentNavHost) {
        collector(target) {
            val sessionState = sessionSource()
            // An invalid session navigates to an error screen carrying its message, and no billing
            // call is made.
            if (!sessionState.isValid()) {
                NavHostController.forSource(target)
                    .navigate(
                        ActionLogger(
                            SessionErrorEvent(
                                sessionState.message
                            )
                        )
                    )
                // Leaves only the collector block, so no event is emitted on this path.
                return@collector
            }
            // Read inside the coroutine, so a missing argument throws there rather than in invoke
            // itself.
            val productId = event.getRequiredArgument()
            val offerToken = resolveToken(productId)
            val oldPurchaseToken = fetchLatestItem()
            val result = repository.purchase(
                productId = productId,
                offerToken = offerToken,
                oldPurchaseToken = oldPurchaseToken,
                obfuscatedAccountId = null,
                fragmentActivity = target.hostActivity
            )
            // Success maps to 0, a BillingOperationException to its own responseCode (for example
            // 7 stays 7), and any other failure to -100.
            val value = result.exceptionOrNull()?.let { throwable ->
                if (throwable is BillingOperationException) {
                    throwable.responseCode
                } else {
                    -100
                }
            } ?: 0
            val billingResult = BillingResultMapper.map(value)
            // Shadows the event parameter from here on.
            val event = EventFactory.create(billingResult)
            events.emit(event)
        }
    }

    companion object {
        const val PURCHASE_SCREEN_ROUTE: String = "/purchase"

        fun String.isPurchaseUrl(): Boolean {
            val uri = Uri.parse(this)
            return uri.path?.startsWith(PURCHASE_SCREEN_ROUTE) ?: false
        }

        fun LifecycleRouteEvent<FragmentNavHost>.isPurchaseRequest(): Boolean =
            routeContains(PURCHASE_SCREEN_ROUTE)
    }
}
