/*
 * Reads the country of the Play Store account from Play Billing's billing config and offers it as
 * a one-value flow. Each collection builds a fresh BillingClient and waits for its setup, then
 * waits for the billing config, and always ends the connection. The two callback steps are chained
 * as Results, so a failed setup skips the config request and its failure reaches invoke.
 */
package app.subs.usecase

import android.content.Context
import app.billing.errors.BillingFailureMapper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.PendingPurchasesParams
import com.quarato.base.purchase.domain.entities.ConnectionFailureException
import com.quarato.base.purchase.domain.entities.PlayStoreCountryCodeUnavailableException
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.logE
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The country of the user's Play Store account: the country code of Play Billing's billing config.
 * When it can't be read, the failure is logged and an empty code is emitted.
 */
class PlayStoreCountrySource(private val context: Context) : Clock {

    override fun invoke(): Flow<String> = flow {
        // A failure of either billing step is logged here and turned into the empty default, so
        // billing errors do not fail the flow.
        emit(loadCountryCode().onFailure { logE(it) { "Play Store country code unavailable" } }.getOrDefault(""))
    }

    private suspend fun loadCountryCode(): Result<String> {
        // This client only reads the billing config; it makes no purchases.
        val client = BillingClient.newBuilder(context)
            .setListener { _, _ -> }
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        // The finally ends the connection on every path, including a failed fetch or a
        // cancellation while a callback is awaited.
        return try {
            // A setup failure is passed on as it is, and the config request is skipped.
            connect(client).fold({ fetchCountryCode(client) }, { Result.failure(it) })
        } finally {
            client.endConnection()
        }
    }

    private suspend fun connect(client: BillingClient): Result<Unit> = suspendCancellableCoroutine { continuation ->
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                // The listener can fire after the coroutine was resumed or cancelled, such as a
                // disconnect after setup, and a second resume would throw.
                if (!continuation.isActive) return
                continuation.resume(
                    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) Result.success(Unit)
                    else Result.failure(BillingFailureMapper.connectionFailure(ConnectionFailureException, billingResult))
                )
            }

            override fun onBillingServiceDisconnected() {
                if (!continuation.isActive) return
                // A disconnect brings no result, so a SERVICE_DISCONNECTED one is built to go
                // through the same failure mapping as a failed setup.
                val billingResult = BillingResult.newBuilder()
                    .setResponseCode(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
                    .build()
                continuation.resume(Result.failure(BillingFailureMapper.connectionFailure(ConnectionFailureException, billingResult)))
            }
        })
    }

    private suspend fun fetchCountryCode(client: BillingClient): Result<String> = suspendCancellableCoroutine { continuation ->
        client.getBillingConfigAsync(GetBillingConfigParams.newBuilder().build()) { billingResult, billingConfig ->
            continuation.resume(
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && billingConfig != null) {
                    // Only an OK response that also carries a config succeeds; OK with a null
                    // config still fails.
                    Result.success(billingConfig.countryCode)
                } else {
                    Result.failure(BillingFailureMapper.countryCodeFailure(PlayStoreCountryCodeUnavailableException, billingResult))
                }
            )
        }
    }
}

/** Binds the Play Store country source as [Clock]. */
fun storeCountryModule(): Module = module {
    factory<Clock> { PlayStoreCountrySource(androidContext()) }
}
