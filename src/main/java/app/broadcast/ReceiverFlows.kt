/*
 * Turns broadcasts into cold flows: each collection registers a receiver for the filter and emits
 * the intents it receives. The receiver is unregistered when the collector stops.
 */
package app.broadcast

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

fun broadcastFlow(
    context: Context,
    filter: IntentFilter,
): Flow<Intent> = callbackFlow {
    // trySendBlocking blocks the receiving thread while the channel buffer is full.
    val receiver = IntentReceiver { trySendBlocking(it) }

    context.registerReceiver(receiver, filter)

    awaitClose {
        context.unregisterReceiver(receiver)
    }
}

fun actionFlow(
    context: Context,
    action: String,
): Flow<Intent> = broadcastFlow(
    context,
    IntentFilter(action),
)
