/*
 * Loads a Firebase Remote Config instance through a lazy loader, then fetches it, activates it and
 * reports its values. fetchConfig only starts that first load and returns its filtered values.
 * load and loadIfNecessary both go through runGuardedLoop, which takes a cache snapshot, fetches
 * inside a block, activates, and builds a FetchResult. The loader and runGuardedLoop both write
 * lastFetchSucceededState, which callers observe through lastFetchSucceeded. Any public method may
 * be called first, because each one calls getValue on the lazy config, which runs the loader if it
 * has not run yet.
 */
package app.remoteconfig

import app.debug.util.EnvironmentMapFilter
import app.remoteconfig3.RemoteConfigFetcher as RemoteConfigProvider
import app.velvevio.flatten
import cache.CacheResult
import cache.cacheSnapshotOf
import cache.lazy.SuspendLazy
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.datetime.Instant
import logging.LogEventMessage
import logging.LogLevel
import logging.LogTagFactory
import logging.Logger
import logging.logTag
import results.FetchResult
import results.InitializationResult
import tasks.TaskAwait
import time.CurrentTimeFactory
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

internal class RemoteConfigFetcher(
    settings: RemoteConfigProvider,
    private val clock: CurrentTimeFactory
) {
    private val settings = settings

    /**
     * Interval that [load] passes to the fetch: zero, so a load always fetches, unlike
     * [loadIfNecessary], which keeps to the configured interval.
     */
    private val minimumFetchInterval: Duration = Duration.ZERO

    /**
     * Holds the config produced by InitializeLoader. isInitialized tells the methods below whether
     * the current call is the one that creates it.
     */
    private val initialize = SuspendLazy(InitializeLoader())


    /**
     * Starts from the lazy value's state at construction. After that it follows Firebase's last
     * fetch status, which is set by the loader and after every guarded run.
     */
    private val lastFetchSucceededState = MutableStateFlow(initialize.isInitialized())


    val lastFetchSucceeded: StateFlow<Boolean> = lastFetchSucceededState.asStateFlow()
    /**
     * With shouldLoad false it returns NotActivated holding only the cache snapshot. Otherwise
     * Activated also carries all fetched entries, passed through filterDevEntries with false.
     */
    private fun buildResult(
        fetchedConfig: FirebaseRemoteConfig,
        cache: CacheResult,
        shouldLoad: Boolean
    ): FetchResult {
        return if (!shouldLoad) {
            FetchResult.NotActivated(
                cache
            )
        } else {
            FetchResult.Activated(
                cache,
                EnvironmentMapFilter.filterDevEntries(
                    fetchedConfig.all,
                    false
                )
            )
        }
    }

    /**
     * True while the clock is before the last fetch time plus the interval. For example, a config
     * fetched at 1,000 ms with a 60 s interval stays true until 61,000 ms. When no interval is
     * passed, it uses the config's own configured interval.
     */
    private fun isWithinFetchInterval(
        config: FirebaseRemoteConfig,
        minInterval: Duration = config.info.configSettings.minimumFetchIntervalInSeconds.seconds
    ) =
        clock.invoke() < Instant.fromEpochMilliseconds(config.info.fetchTimeMillis).plus(minInterval)

    /**
     * -1 is Firebase's LAST_FETCH_STATUS_SUCCESS, so every other status, such as no fetch yet,
     * failure or throttled, gives false.
     */
    private fun isLastFetchSuccessful(config: FirebaseRemoteConfig) = config.info.lastFetchStatus == -1
    /**
     * If the lazy config already exists, it returns AlreadyInitialized with no values. Otherwise
     * it creates the config, which throws if the provider fails, and returns its filtered entries.
     */
    suspend fun fetchConfig(): InitializationResult {
        val result = if (initialize.isInitialized()) {
            val logger = Logger.current()
            if (logger.isLoggable(LogLevel.DEBUG)) {
                logger.log(LogLevel.DEBUG, LogTagFactory.Default(logTag(this)), LogEventMessage.Text("Already initialized"))
            }
        InitializationResult.AlreadyInitialized
        } else {
            val fetched = initialize.getValue()

            val values = EnvironmentMapFilter.filterDevEntries(
                fetched.all,
                false
            )
            val initialized = InitializationResult.Initialized(values)
            val logger = Logger.current()
            if (logger.isLoggable(LogLevel.DEBUG)) {
                logger.log(
                    LogLevel.DEBUG,
                    LogTagFactory.Default(logTag(this)),
                    LogEventMessage.Text("Triggered initialization: ${initialized.values.mapValues { it.value.asString() }}")
                )
            }
            initialized
        }

        return result
    }

    /**
     * Passes a zero interval to fetch, so the configured interval cannot skip the fetch. The
     * snapshot is taken before the fetch, and with a zero interval it is true only if the clock
     * reads earlier than the last fetch time.
     */
    suspend fun load(): Result<FetchResult> {
        val logger = Logger.current()
        if (logger.isLoggable(LogLevel.DEBUG))
            logger.log(LogLevel.DEBUG, LogTagFactory.Default(logTag(this)), LogEventMessage.Text("load"))

        return runGuardedLoop {
            val lastCache = cacheSnapshotOf(isWithinFetchInterval(this, minimumFetchInterval))
            TaskAwait.await(fetch(minimumFetchInterval.inWholeSeconds)).map { lastCache }
        }
    }

    /**
     * Follows the same flow as load, but uses the config's configured interval for both the
     * snapshot and the fetch. It also logs the fetch result before mapping it to the snapshot.
     */
    suspend fun loadIfNecessary(): Result<FetchResult> {
        val logger = Logger.current()
        if (logger.isLoggable(LogLevel.DEBUG))
            logger.log(
                LogLevel.DEBUG,
                LogTagFactory.Default(logTag(this)),
                LogEventMessage.Text("loadIfNecessary")
            )
        
        return runGuardedLoop {
            val lastCache = cacheSnapshotOf(isWithinFetchInterval(this))
            val await = TaskAwait.await(fetch())
            val logger1 = Logger.current()
            if (logger1.isLoggable(LogLevel.DEBUG))
                logger1.log(LogLevel.DEBUG, LogTagFactory.Default(logTag(this)), LogEventMessage.Text("loadIfNecessary: fetch result: ${await}"))
            
            await.map { lastCache }
        }
    }

    /**
     * wasInitialized is read before getValue, so a call that creates the config still reports
     * values even when activate returns false. Activation runs only if the block succeeds. A
     * failure from either step is returned through flatten.
     */
    private suspend fun runGuardedLoop(block: suspend FirebaseRemoteConfig.() -> Result<CacheResult>): Result<FetchResult> {
        val wasInitialized = initialize.isInitialized()
        val fetched = initialize.getValue()

        val result = fetched.block().map { lastCache ->
            TaskAwait.await(fetched.activate()).map { activated ->
                // Values are reported when activation applied new config or the lazy value was created by this call.
                buildResult(fetched, lastCache, activated || !wasInitialized)
            }
        }.flatten()

        // Runs whether the fetch and activation succeeded or failed, so a failed fetch sets the
        // flag to false.
        lastFetchSucceededState.update { isLastFetchSuccessful(initialize.getValue()) }

        return result
    }

    private inner class InitializeLoader : SuspendLazy.Loader<FirebaseRemoteConfig> {
        override suspend operator fun invoke(): FirebaseRemoteConfig {
            val logger = Logger.current()
            if (logger.isLoggable(LogLevel.DEBUG)) {
                logger.log(LogLevel.DEBUG, LogTagFactory.Default(logTag(this@RemoteConfigFetcher)), LogEventMessage.Text("Initialize"))
            }
            // A provider failure is thrown here. The state is set before any fetch, so observers
            // see the first config's existing status.
            val config = settings().getOrThrow()
            lastFetchSucceededState.update { isLastFetchSuccessful(config) }
            return config
        }
    }
}
