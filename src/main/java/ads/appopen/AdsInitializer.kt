package ads.appopen

import android.content.Context
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.AdapterStatus
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.host.FragmentNavHost

/**
 * Starts the ad platform for the screen that waits on DefaultHandler; [results] gives that screen
 * whether the ads were initialized (the last answer is replayed to a late observer).
 */
class AdsInitializer(private val context: Context) {

    private val initialized = MutableSharedFlow<Boolean>(replay = 1)

    val results: Flow<Boolean> get() = initialized

    /** Starts the ad SDK unless it has started already (the ads' loading cycle). */
    suspend fun ensureStarted() {
        if (initialized.replayCache.isEmpty()) fetch(null)
    }

    suspend fun fetch(@Suppress("UNUSED_PARAMETER") navHost: FragmentNavHost?) {
        val status = suspendCoroutine { continuation ->
            MobileAds.initialize(context) { continuation.resume(it) }
        }
        // Initialized when at least one mediation adapter is ready.
        initialized.emit(status.adapterStatusMap.values.any { it.initializationState == AdapterStatus.State.READY })
    }
}
