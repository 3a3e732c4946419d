package callback

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Provides reusable utilities to create [Flow]s from system broadcasts.
 *
 * This object abstracts the creation of cold flows that emit whenever a specific
 * [IntentFilter] is matched by incoming broadcasts.
 *
 * ## Default Delay
 * When used with `onStart` in upstream operations:
 *
 * ```kotlin
 * somethingFlow..
 *   .onStart {
 *       delay(BroadcastFlows.DELAY)
 *   }...
 * ```
 *
 * The constant [DELAY] adds a 1-second pause before upstream events are collected.
 */
internal object BroadcastFlows {
    /**
     * Applied after the initial emission in onStart, so upstream collection, and with it receiver
     * registration, starts 1 second after the first signal.
     */
    val DELAY: Duration = 1.seconds

    /**
     * Returns a [Flow] that emits whenever a broadcast matching the given [intentFilter] is received.
     *
     * @param context Application context to register the receiver.
     * @param intentFilter Filter specifying which broadcasts to listen for.
     */
    fun changeFlow(
        context: Context,
        intentFilter: IntentFilter,
    ): Flow<Intent> = createFlow(
        context = context,
        intentFilter = intentFilter,
    )

    /**
     * Constructs the core [Flow] for receiving broadcasts and automatically registering/unregistering
     * the [BroadcastReceiver] using [callbackFlow].
     *
     * @param context Application context.
     * @param intentFilter Broadcast filter for matching incoming broadcasts.
     */
    private fun createFlow(
        context: Context,
        intentFilter: IntentFilter,
    ): Flow<Intent> = callbackFlow {
        // trySendBlocking blocks the thread running onReceive if the channel buffer is full,
        // instead of dropping the intent.
        val receiver: BroadcastReceiver = CallbackReceiver { intent: Intent -> trySendBlocking(intent) }
        context.registerReceiver(receiver, intentFilter)
        // Keeps the producer alive until collection is cancelled. Each collection then pairs
        // exactly one register with one unregister.
        awaitClose { context.unregisterReceiver(receiver) }
    }
}
