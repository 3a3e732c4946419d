/*
 * Searches the store for SUBS items. On failure it logs the error at ERROR level, only if the
 * current logger has that level enabled, and then passes the same type list to the holder.
 */
package app.subs.usecase

import app.billing4.ProductType
import app.store2.ItemHolder
import app.store2.StoreApi
import logging.LogLevel2
import logging.LogMessageProvider
import logging.LogTags
import logging.Logger

class SyncSubscriptionsUseCase(
    private val repository: StoreApi,
    private val syncer: ItemHolder
) : PurchaseHistoryLoader {

    override suspend fun invoke() {
        val subs = listOf<ProductType>(ProductType.SUBS)
        val result = repository.search(subs)
        result.onFailure { error ->
            val level = LogLevel2.ERROR
            val tags = LogTags.Default
            val message = LogMessageProvider.of({ null }, error)
            // Checking isEnabled first means the tags and message are never built when ERROR
            // logging is off.
            Logger.current().takeIf { it.isEnabled(level) }?.let { logger ->
                logger.log(level, tags(LogMessageProvider.sourceOf(this)), message(logger.context))
            }
        }
        // The holder is updated only when the search failed
        result.onFailure {
            syncer.update(subs)
        }
    }

}
