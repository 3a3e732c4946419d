/*
 * Serves a config value as a flow built on the cached entries that `dataSource` emits for a query.
 * The first distinct entry waits for `loadValue`: a stored entry is returned at once and refreshed
 * in the background, and an unset one is fetched before anything is emitted. A fetch waits until
 * `remoteProvider` reports true, reads the value from `localSource` and writes it into the cache
 * stamped with the current time. `pending` maps each id to its running fetch, so concurrent
 * callers join that fetch rather than starting a second one.
 */
package app.remoteconfig2

import app.flow4.Fetcher
import app.flow4.Step
import app.functional.Query
import app.functional.UpdateDataMsg
import app.tags.Identifiable
import cache.Cache
import time.CurrentTimeFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.withIndex
import logging.LogLevel.DEBUG
import logging.log
import kotlinx.datetime.Instant
import java.util.concurrent.ConcurrentHashMap

class RemoteConfigRepository internal constructor(
    private val dataSource: Fetcher,
    private val cacheWriter: Step,
    private val localSource: EffectMapper,
    private val sourceProvider: CurrentTimeFactory,
    private val remoteProvider: StateSource,
    private val scope: CoroutineScope
) : ActionMapper {

    /**
     * Keyed by `id.id`; an entry is removed only after its await returns, and a job left here
     * after failing counts as absent because `findJob` skips completed jobs.
     */
    private val pending = ConcurrentHashMap<String, Job>()

    // returns the job only while it has not completed yet
    private fun findJob(jobs: Map<String, Job>, id: String): Job? {
        val job = jobs[id]
        if (job != null && !job.isCompleted) {
            return job
        }
        return null
    }

    private fun findActiveFetch(id: Identifiable): Job? {
       return findJob(pending, id.id)
    }

    private suspend fun fetchInBackground(query: Query, id: Identifiable): Any? {
        // The job is stored in `pending` before awaiting so that other callers can find it while
        // it runs; the caller still suspends until the value is written.
        return withContext(Dispatchers.Default) {
            val remoteConfigResult = async {
                log(DEBUG) {
                    "|${id.id}| fetching remote value"
                }
                // Suspends until the flow emits true; if it never does, this fetch and every
                // caller joined to it wait indefinitely.
                val config=remoteProvider()
                config
                    .filter { it }
                    .first()
                // remote config is initialized, fetch the current value and store it
                val data = localSource.map(id).first()
                log(DEBUG) {
                    "|${id.id}| received remote value: ${(data)}"
                }
                // The entry gets a real timestamp, so later `loadValue` calls for it take the
                // cached branch.
                cacheWriter.execute(query, UpdateDataMsg(Cache.create(data, sourceProvider())))
                data
            }
            pending[id.id] = remoteConfigResult
            val result = remoteConfigResult.await()
            pending.remove(id.id)
            result
        }
    }

    private suspend fun loadValue(
        query: Query,
        id: Identifiable,
        cacheResult: Cache<*>
    ): Any? {
        log(DEBUG) {
            "|${id.id}| received cached value: ${cacheResult}"
        }
        // A `DISTANT_PAST` timestamp marks an entry that has never been fetched.
        if (cacheResult.timestamp != Instant.DISTANT_PAST) {
            // Suspends for one emission; the value is used only for logging.
            val isInitialized = remoteProvider().first()
            log(DEBUG) {
                "is remote config initialized: $isInitialized"
            }
            // a cached value exists: refresh it in the background unless a fetch is already running
            val cachedJob = findActiveFetch(id)
            if (cachedJob == null) {
                // Not awaited, so the cached data returns immediately while the refresh runs.
                scope.launch {
                    fetchInBackground(query = query, id = id)
                }
            }
            log(DEBUG) {
                "|${id.id}| using cached value: ${cacheResult}"
            }
            return cacheResult.data
        } else {
            val activeJob = findActiveFetch(id)
            if (activeJob != null) {
                log(DEBUG) {
                    "|${id.id}| ignoring fetch request as fetching is already in progress"
                }
                // After the other fetch finishes, the cache is read again; if its data is still
                // null, this caller falls through and starts its own fetch.
                activeJob.join()
                val latestResult = dataSource.fetch<Any?>(query)
                    .first() as Cache<*>
                val latestData = latestResult.data
                if (latestData != null) {
                    return latestData
                }
            }
            // no usable cached value: fetch and wait for the result
            val data = fetchInBackground(query = query, id = id)
            return data
        }
    }

    override fun map(
        query: Query,
        id: Identifiable
    ): Flow<Any?> {
        val value =
            dataSource.fetch<Any?>(query)
                .distinctUntilChanged()
                .withIndex()

        return flow {
            value.collect { cachedValue ->
                val (index, cached) = cachedValue
                val data = cached as Cache<*>
                // Index 0 is the first distinct entry, so collectors wait for the loaded value
                // only once.
                if (index != 0) {
                    // later emissions: emit the cached value and reload in the background
                    scope.launch {
                        loadValue(query, id, data)
                    }
                    emit(data.data)
                } else {
                    emit(loadValue(query, id, data))
                }
            }
        }
    }
}
