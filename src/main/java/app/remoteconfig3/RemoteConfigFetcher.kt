package app.remoteconfig3

import com.google.firebase.remoteconfig.FirebaseRemoteConfig

internal interface RemoteConfigFetcher : suspend () -> Result<FirebaseRemoteConfig> {

    companion object {
        /**
         * The provider is called on every invoke, not once when the fetcher is built.
         */
        operator fun invoke(
            configProvider: () -> FirebaseRemoteConfig = {
                i8
                    .a_2
                    .a(O7.a_2.a)
            },
        ): RemoteConfigFetcher = RemoteConfigFetcherImpl(configProvider = configProvider)
    }
}
