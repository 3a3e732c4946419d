/*
 * Queues one delayed WorkManager run of AcknowledgePurchasesWorker, with the product types passed
 * as a string array under "product_type". The run waits one minute and needs a connected network.
 * It is unique by name, so a newer call replaces a pending one.
 */
package app.time5

import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import app.billing4.ProductType
import app.billing.mapping.toStrings
import com.quarato.base.purchase.data.work.AcknowledgePurchasesWorker
import logging.logD
import java.util.concurrent.TimeUnit

/**
 * Serves both as the work tag and as the unique work name that enqueueUniqueWork matches on.
 */
private const val ACKNOWLEDGE_PURCHASES_JOB_TAG = "com.quarato.base.purchase.data.repository.ACKNOWLEDGE_PURCHASES_JOB"

class AcknowledgePurchasesScheduler(private val workManager: WorkManager) {
    fun scheduleAcknowledgement(products: List<ProductType>) {
        logD { "scheduleAcknowledgementOfPurchases() called with: productTypes = $products" }
        // With REPLACE, two calls inside the minute leave only the second request, so its product
        // list is the one delivered and the delay restarts.
        OneTimeWorkRequestBuilder<AcknowledgePurchasesWorker>()
            .setInitialDelay(1, TimeUnit.MINUTES) // TimeConstants.oneMinute, a Duration kept as its raw long
            .setInputData(
                workDataOf("product_type" to toStrings(products).toTypedArray()),
            ).setConstraints(
                Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build(),
            ).addTag(ACKNOWLEDGE_PURCHASES_JOB_TAG)
            .build()
            .let { request ->
                workManager.enqueueUniqueWork(
                    ACKNOWLEDGE_PURCHASES_JOB_TAG,
                    ExistingWorkPolicy.REPLACE,
                    request,
                )
            }
    }
}
