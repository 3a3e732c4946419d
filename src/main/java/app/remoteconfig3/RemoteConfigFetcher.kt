/*
 * Declares a fetcher as a suspend function that yields a Result holding a FirebaseRemoteConfig.
 */
package app.remoteconfig3

import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.remoteConfig

internal interface RemoteConfigFetcher : suspend () -> Result<FirebaseRemoteConfig> {

    companion object {
        /**
         * By default this uses Firebase.remoteConfig; the provider is called on every fetch, so
         * callers can pass their own instance.
         */
        operator fun invoke(
            configProvider: () -> FirebaseRemoteConfig = {
                Firebase.remoteConfig
            },
        ): RemoteConfigFetcher = RemoteConfigFetcherImpl(configProvider = configProvider)
    }
}
