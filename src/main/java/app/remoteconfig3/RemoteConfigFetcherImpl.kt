/*
 * Prepares Firebase Remote Config as a chain of Results: config settings first, then empty
 * defaults, then activation. Result.map runs each next step only when the previous one succeeded,
 * and flatten merges the nested Result it produces. On success the same config instance is
 * returned.
 */
package app.remoteconfig3

import app.velvevio.flatten
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfigSettings
import tasks.TaskAwait

internal class RemoteConfigFetcherImpl(
    private val configProvider: () -> FirebaseRemoteConfig,
) : RemoteConfigFetcher {

    override suspend fun invoke(): Result<FirebaseRemoteConfig> {
        val config = configProvider()
        val setDefaultResult = config.setDefaults()
        val activateResult =
            setDefaultResult
                .map { config.setEmptyDefaults() }
                .flatten()
        return activateResult
            .map { config.fetchIfNeeded() }
            .flatten()
            .map { config }
    }

    /**
     * Activates stored values only when the last fetch status is -1; this method does not start a
     * fetch.
     */
    private suspend fun FirebaseRemoteConfig.fetchIfNeeded(): Result<Any?> {
        val lastFetchStatus =
            info
                .lastFetchStatus

        // -1 means the last fetch succeeded
        return when (lastFetchStatus) {
            -1 -> TaskAwait.await(activate())
            else -> Result.success(false)
        }
    }

    /**
     * Passing an empty map sets no in-app default values.
     */
    private suspend fun FirebaseRemoteConfig.setEmptyDefaults(): Result<Any?> =
        TaskAwait.await(setDefaultsAsync(emptyMap()))

    private suspend fun FirebaseRemoteConfig.setDefaults(): Result<Any?> =
        TaskAwait.await(setConfigSettingsAsync(
            remoteConfigSettings {
                // Both durations become whole seconds, dropping any fractional part.
                fetchTimeoutInSeconds =
                    CacheDuration.duration.inWholeSeconds
                minimumFetchIntervalInSeconds =
                    SessionDuration.duration.inWholeSeconds
            },
        ))
}
