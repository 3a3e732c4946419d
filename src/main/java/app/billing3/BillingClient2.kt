package app.billing3

import android.app.Activity
import android.content.Context
import app.billing.errors.connectionFailure
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.quarato.base.purchase.domain.entities.ConnectionFailureException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * The one Play Billing client that the billing sources share. A session connects the client when it is not
 * ready and runs its block on it; when the store can't be reached the session fails with a
 * [ConnectionFailureException], so nothing is bought or loaded.
 */
class BillingClient2(context: Context, private val dispatcher: CoroutineDispatcher) {

    /** The purchase-flow answers of the store's listener, in order. */
    private val purchaseUpdates = MutableSharedFlow<Pair<BillingResult, List<Purchase>>>(extraBufferCapacity = 1)

    private val client: BillingClient = BillingClient.newBuilder(context)
        .setListener { result, purchases -> purchaseUpdates.tryEmit(result to purchases.orEmpty()) }
        .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
        .build()

    private val connecting = Mutex()

    inner class BillingClientSession(val client: BillingClient) {
        /** Launches the purchase flow and waits for the store's answer to it. */
        suspend fun launchFlow(client: BillingClient, activity: Activity, billingFlowParams: BillingFlowParams): Pair<BillingResult, List<Purchase>> {
            val result = client.launchBillingFlow(activity, billingFlowParams)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) return result to emptyList()
            return purchaseUpdates.first()
        }
    }

    /** A store that cannot be reached is the session's failed Result (the loaders' errors arrive as Result values, not thrown). */
    suspend fun <T> withSession(block: suspend BillingClientSession.() -> Result<T>): Result<T> {
        connecting.withLock {
            if (!client.isReady) withContext(dispatcher) { connect() }.onFailure { return Result.failure(it) }
        }
        return BillingClientSession(client).block()
    }

    private suspend fun connect(): Result<Unit> = suspendCancellableCoroutine { continuation ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (!continuation.isActive) return
                continuation.resume(
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) Result.success(Unit)
                    else Result.failure(ConnectionFailureException.connectionFailure(billingResult))
                )
            }

            override fun onBillingServiceDisconnected() {
                if (!continuation.isActive) return
                val billingResult = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .build()
                continuation.resume(Result.failure(ConnectionFailureException.connectionFailure(billingResult)))
            }
        })
    }
}
