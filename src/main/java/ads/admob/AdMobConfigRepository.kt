/*
 * Loads the AdMob ads config under a mutex, so concurrent callers run one at a time. Each load
 * applies defaults, then keeps the cache when it is valid and not the default, or refreshes it
 * remotely otherwise. A refresh calls the failure handler on error and logs each per-server status
 * on success. The outcome becomes a cache hit or miss, which is measured, recorded and handed to
 * the config fetcher.
 */
package ads.admob

import app.handler2.ResultHandler
import analytics3.itemLoad as measuringResult
import app.loadreport.reportResult as recordResult
import cache.CacheResult as CacheStatus
import store.RemoteConfigStore as ConfigFetcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import logging.LogEventMessage
import logging.debugLazily
import serverlogs.entity.ServerLogResult as LoadStatus

internal class AdMobConfigRepository(
    private val repository: ResultHandler,
    private val onFailure: AdsFailureHandler,
    private val statusLogger: AdsListStatusLogger,
    private val fetcher: ConfigFetcher,
) : AdUnitSource {

    private val mutex: Mutex = Mutex()

    override suspend fun loadAdMobConfig(): Result<CacheStatus> {
        // The lock covers the whole check-and-refresh sequence, so the steps of two calls never
        // interleave.
        return mutex.withLock {
            fetcher.load(
                measuringResult("ads_admob_config") {
                    tryCachedConfig()
                        .onSuccess { status ->
                            debugLazily {
                                LogEventMessage("AdMob config load completed with $status result")
                            }
                        }
                        .also { result -> recordResult(result) }
                },
            )
        }
    }

    private suspend fun tryCachedConfig(): Result<CacheStatus> {
        // Defaults are applied before the validity and default checks read the cache.
        repository.applyDefaults()
        val isCacheValid: Boolean = repository.isCacheValid()
        // A valid cache that still holds the default config yields true here, so the remote load
        // still runs.
        val shouldLoadRemoteConfig: Boolean =
            !isCacheValid || repository.isDefault()
        return if (shouldLoadRemoteConfig) {
            debugLazily {
                LogEventMessage("current ads config is a default (local) value, loading remote one")
            }
            // A successful refresh always reports CACHE_MISS, and the per-server statuses are
            // dropped once they have been logged.
            fetchRemoteConfig().map { CacheStatus.CACHE_MISS }
        } else if (isCacheValid) {
            debugLazily {
                LogEventMessage("cached AdMob ads config is still valid")
            }
            Result.success(CacheStatus.CACHE_HIT)
        } else {
            debugLazily {
                LogEventMessage("cached AdMob ads config is not valid anymore")
            }
            fetchRemoteConfig().map { CacheStatus.CACHE_MISS }
        }
    }

    private suspend fun fetchRemoteConfig(): Result<List<LoadStatus>> {
        // The failure handler runs only on failure and status reporting only on success, and the
        // refresh result is returned as is.
        return repository.refresh()
            .onFailure { onFailure() }
            .onSuccess(::reportLoadStatuses)
            .also { result ->
                debugLazily {
                    LogEventMessage("received remote ads config loading result: $result")
                }
            }
    }

    /**
     * Statuses are logged in list order, and an empty list logs nothing.
     */
    private fun reportLoadStatuses(statuses: List<LoadStatus>) {
        statuses
            .forEach { status ->
                debugLazily {
                    LogEventMessage("logging status for load status: $status")
                }
                statusLogger(status = status)
            }
    }
}
