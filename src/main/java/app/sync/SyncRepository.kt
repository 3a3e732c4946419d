/*
 * Reads and updates stores obtained from a provider per query. accept transforms a store's data in
 * place and then logs, while getData2 exposes a store's data as a cold flow that logs whenever it
 * is collected.
 */
package app.sync

import app.datastore.StoreProvider
import app.functional.Query
import app.functional.UnaryFunction
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import logging.LogLevel
import logging.LogMessage
import logging.LogTagFactory
import logging.Logger
import logging.logTag

/**
 * SyncRepository — reads and updates the stores handed out by [StoreProvider].
 */
class SyncRepository(
    private val repository: StoreProvider,
) {
    /**
     * Applies [way] to the data of the store for [query] and logs the update.
     */
    suspend fun accept(query: Query, way: UnaryFunction) {
        // The log call follows this suspend call, so it runs only once updateData returns
        // normally.
        repository.getStore(query).updateData { way(it) }
        Logger.get().takeIf { it.isEnabled(LogLevel.DEBUG) }?.log(
            LogLevel.DEBUG,
            LogTagFactory.Default(logTag(this)),
            LogMessage.LogEventMessage("accepted ${truncate("$query $way")}")
        )
    }

    fun getData2(query: Query): Flow<Any?> =
        flow {
            Logger.get().takeIf { it.isEnabled(LogLevel.DEBUG) }?.log(
                LogLevel.DEBUG,
                LogTagFactory.Default(logTag(this@SyncRepository)),
                LogMessage.LogEventMessage("getData $query")
            )
            // A flow builder body runs anew for each collector, so every collection logs again and
            // subscribes to the store separately.
            repository.getStore(query).data.collect { data -> emit(data) }
        }

    /**
     * Caps log text at 1000 characters: a 1500-character string becomes its first 1000 plus "...",
     * 1003 in all.
     */
    private fun truncate(text: String): String =
        if (text.length > 1000) text.take(1000) + "..." else text
}
