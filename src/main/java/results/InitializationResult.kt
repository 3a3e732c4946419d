package results

import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue

/** Outcome of initializing the remote config. */
sealed interface InitializationResult {
    /** It was initialized before; no values are reported again. */
    data object AlreadyInitialized : InitializationResult

    /** Initialized by this call, with the values present on the device. */
    data class Initialized(val values: Map<String, FirebaseRemoteConfigValue>) : InitializationResult
}
