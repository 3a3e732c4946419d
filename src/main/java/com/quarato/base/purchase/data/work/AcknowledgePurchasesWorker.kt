/*
 * Runs as a WorkManager coroutine job that reads product type strings from its input data, parses
 * and deduplicates them, and passes them to the repository's search. The nested Factory builds
 * this worker with a repository from its provider and returns null for any other class name. A
 * failed search is logged and ends the work as failed.
 */
package com.quarato.base.purchase.data.work

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.billing.mapping.parseProductType
import app.store2.StoreApi as PurchaseRepository
import logging.Logger

/**
 * Provides a background acknowledgement of the product purchases.
 *
 * @property repository implementation of the purchase repository to use.
 */
public class AcknowledgePurchasesWorker internal constructor(
    context: Context,
    parameters: WorkerParameters,
    private val repository: PurchaseRepository
) : CoroutineWorker(context, parameters) {

    @Suppress("KDocMissingDocumentation")
    public class Factory(
        private val repositoryProvider: () -> PurchaseRepository
    ) : WorkerFactory() {
        override fun createWorker(
            appContext: Context,
            workerClassName: String,
            workerParameters: WorkerParameters
        ): ListenableWorker? {
            val isMyWorker = workerClassName == AcknowledgePurchasesWorker::class.java.name
            if (isMyWorker.not()) return null
            return AcknowledgePurchasesWorker(appContext, workerParameters, repositoryProvider())
        }
    }

    override suspend fun doWork(): Result {
        Logger.d { "Started work for ${this@AcknowledgePurchasesWorker.inputData}" }
        // A missing "product_type" array makes requireNotNull throw, and strings that parse to the
        // same type reach the search only once.
        val productTypes = requireNotNull(inputData.getStringArray("product_type"))
            .map(::parseProductType)
            .distinct()

        // The store API acknowledges (search) and has no consume step: the program sells subscriptions only.
        val consumingResult = repository.search(productTypes)
            .onFailure { Logger.e(it) { null } }
            .onSuccess { Logger.d { "Work succeed" } }

        // Result.failure() ends the work without a retry, unlike Result.retry().
        return if (consumingResult.isFailure) Result.failure() else Result.success()
    }
}
