package app.remoteconfig3

import app.result.flatten
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import tasks.await

internal class RemoteConfigFetcherImpl(
    private val configProvider: () -> FirebaseRemoteConfig,
) : RemoteConfigFetcher {

    /**
     * Each step runs only after the previous one succeeds; the first failure is returned, and the
     * config only when every step succeeds.
     */
    override suspend fun invoke(): Result<FirebaseRemoteConfig> {
        val config = configProvider()
        val setDefaultResult = config.setDefaults()
        val activateResult =
            setDefaultResult
                .map { config.fetchAndActivate() }
                .flatten()
        return activateResult
            .map { config.fetchIfNeeded() }
            .flatten()
            .map { config }
    }

    /**
     * For any status other than -1 no request is made and success(false) is returned.
     */
    private suspend fun FirebaseRemoteConfig.fetchIfNeeded(): Result<Any?> {
        val lastFetchStatus =
            m()
                .c()

        // -1 means the last fetch succeeded
        return when (lastFetchStatus) {
            -1 -> h().await()
            else -> Result.success(false)
        }
    }

    private suspend fun FirebaseRemoteConfig.fetchAndActivate(): Result<Any?> =
        u(emptyMap())
            .await()

    /**
     * Both durations are passed in whole seconds with any fraction dropped, so 90.5 seconds
     * becomes 90.
     */
    private suspend fun FirebaseRemoteConfig.setDefaults(): Result<Any?> =
        s(
            i8.a_2.b { builder ->
                builder.d(
                    CacheDuration.duration.inWholeSeconds,
                )
                builder.e(
                    SessionDuration.duration.inWholeSeconds,
                )
            },
        ).await()
}
