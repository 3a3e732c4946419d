package callback

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.shareIn

/**
 * Monitors time-related system changes and emits a signal when one occurs.
 *
 * This class listens to the following system broadcasts:
 * - [Intent.ACTION_DATE_CHANGED]
 * - [Intent.ACTION_TIME_CHANGED]
 * - [Intent.ACTION_TIMEZONE_CHANGED]
 *
 * Whenever one of these broadcasts occurs, a [Unit] event is emitted through the [changes] flow.
 *
 * ## ⚠️ Usage Criteria
 * Because this class is **a global system time event monitor**, it is intended to be used **only once per application**.
 * Multiple instantiations cause one broadcast registration per instance.
 *
 * ## ✅ Recommended Usage: DI Singleton
 * Inject as a singleton via your DI framework, such as Hilt:
 *
 * ```kotlin
 * @Singleton
 * class XXXService @Inject constructor(
 *     private val timeChangeMonitor: TimeChangeMonitor,
 * ) {
 *     // Observe time changes
 *     timeChangeMonitor.changes.collect { ... }
 * }
 * ```
 *
 * ## ✅ Observe Flow ASAP (optional)
 * Use a long-lived [CoroutineScope] to ensure the flow is collected early:
 *
 * ```kotlin
 * @Singleton
 * class XXXService @Inject constructor(
 *     private val timeChangeMonitor: TimeChangeMonitor,
 *     appScope: CoroutineScope
 * ) {
 *     init {
 *         // Ensures the flow starts immediately
 *         appScope.launch {
 *             timeChangeMonitor.changes.collect { ... }
 *         }
 *     }
 * }
 * ```
 *
 * ## ⚠️ Not recommended
 * Do not instantiate repeatedly in the app unnecessarily, e.g., by calling `TimeChangeMonitor(appContext, xxxScope)` in multiple places. This leads to:
 *   - Multiple broadcast registrations
 *   - Duplicated events
 *
 * ## Lifecycle
 * - Emits a signal on first collection
 * - Automatically registers and unregisters broadcast listeners based on collection status
 * - Multicast configuration with [shareIn] so one broadcast registration serves all collectors
 *
 * @property context Application context used to register broadcast receivers.
 * @property changes A [Flow] that emits [Unit] when a time-related system event occurs.
 */
class TimeChangeMonitor(
    private val context: Context,
    scope: CoroutineScope,
) {
    /**
     * Cold flow: each upstream collection registers its own receiver. shareIn below keeps this to
     * one registration per monitor while it has collectors. When the last collector leaves, the
     * receiver is unregistered and the replay cache is dropped, so the next collector triggers
     * onStart again.
     */
    private val intents: Flow<Intent> = BroadcastFlows.changeFlow(
        context = context,
        intentFilter = createIntentFilter(),
    )

    /**
     * A hot multicast [Flow] that emits [Unit] whenever a system time-related change is detected.
     */
    val changes: Flow<Unit> = intents
        // Emit on time-related system broadcasts
        .map { }
        // Emit immediately to provide current state
        .onStart {
            // The initial signal lets collectors compute time-dependent state at once, without
            // waiting for a broadcast. onStart runs before upstream collection, so the receiver is
            // registered only after the delay, and broadcasts in that window are not delivered.
            emit(Unit)

            // Pause briefly before collecting upstream broadcasts
            delay(BroadcastFlows.DELAY)
        }
        .shareIn(
            // Ensure the flow is collected with the provided scope
            scope = scope,
            // Subscribe only when there's at least one collector, drop the replay cache as soon as sharing stops
            started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
            // Replay the latest event for new subscribers
            replay = 1,
        )

    /**
     * Reads no instance state, so it can run while intents is being initialized.
     */
    private fun createIntentFilter(): IntentFilter =
        IntentFilter().apply {
            addAction(Intent.ACTION_DATE_CHANGED)
            addAction(Intent.ACTION_TIME_CHANGED)
            addAction(Intent.ACTION_TIMEZONE_CHANGED)
        }
}
