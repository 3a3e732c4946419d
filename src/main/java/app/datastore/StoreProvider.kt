package app.datastore

import android.content.Context
import app.di.features2.StoreSpec
import app.functional.Query
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LogLevel2
import logging.LogMessage
import logging.log
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.dataStoreFile

/**
 * The StoreProvider is responsible for creating a [DataStore] for a
 * given [Query]. This provider will be initialized with all [StoreSpec]
 * specifications. If a store is requested that does not have any spec registered
 * with the provider, an [IllegalArgumentException] will be thrown.
 *
 * Created stores are being cached internally, so that a store is only created
 * once per Query.
 *
 * @property context The context required to access persistent storage.
 * @property specs A list of [StoreSpec] specifications to be used to create
 * stores for the corresponding Query received from [getStore].
 */
class StoreProvider(
    private val context: Context,
    private val specs: List<StoreSpec>,
) {

    /**
     * Only reassigned while holding the mutex. Each write swaps in a new map rather than changing
     * the current one.
     */
    @Volatile
    private var stores = emptyMap<Query, DataStore<Any?>>()
    private val mutex = Mutex()

    private fun storeFor(query: Query): DataStore<Any?> {
        // If several specs share a query, the first in the list wins.
        val spec = specs.find { it.query == query }
            ?: run {
                throw IllegalArgumentException("Specification for $query is not available. Did you forget to register it?")
            }
        return createStore(spec = spec)
    }

    private fun createStore(spec: StoreSpec): DataStore<Any?> {
        return DataStoreFactory.create(
            serializer = SpecSerializer(spec),
            produceFile = { context.dataStoreFile(spec.fileName) },
        )
    }

    /**
     * Gets a [DataStore] for a given [Query]. We create a singleton store
     * per Query. If a Query is requested that has no registered spec, then
     * and [IllegalArgumentException] will be thrown.
     *
     * @param query The key used to determine an existing [DataStore] or
     * which [DataStore] that should be created.
     * @return [DataStore] The new or existing store specified for query.
     */
    suspend fun getStore(query: Query): DataStore<Any?> {
        // Stores already created are returned without taking the lock.
        val cached = stores[query]
        if (cached != null) return cached

        return mutex.withLock {
            // Checked again under the lock, another caller may have created it meanwhile.
            val store = stores[query]
            // This returns from getStore itself, and withLock still releases the mutex.
            if (store != null) return store

            log(LogLevel2.DEBUG) { LogMessage.Text("Creating datastore $query") }
            // Throws for an unregistered query before anything is cached, so a later call with
            // that query fails the same way.
            val new = storeFor(query = query)
            stores = stores + (query to new)
            log(LogLevel2.DEBUG) { LogMessage.Text("Created datastore $query") }
            new
        }
    }
}
