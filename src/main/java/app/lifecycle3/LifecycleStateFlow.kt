/*
 * Publishes the notification permission state as a shared flow that re-reads it each time the
 * lifecycle owner resumes. A cold callbackFlow emits one state at once, then emits again on every
 * ON_RESUME through a lifecycle observer that it removes when collection ends.
 * distinctUntilChanged drops repeats of an equal state. shareIn runs a single upstream while there
 * are subscribers and replays the latest state to each new one.
 */
package app.lifecycle3

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.notification.permission.NotificationPermissionState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.shareIn

class LifecycleStateFlow(
    private val lifecycleOwner: LifecycleOwner,
    private val notifications: NotificationManagerCompat,
    scope: CoroutineScope
) {
    constructor(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        scope: CoroutineScope
    ) : this(
        lifecycleOwner = lifecycleOwner,
        notifications = NotificationManagerCompat.from(context),
        scope = scope
    )

    /**
     * With replayExpirationMillis at 0, the replay cache is cleared as soon as the last subscriber
     * leaves, so a later subscriber gets a freshly built state rather than an old one.
     */
    val stateFlow = createStateFlow().distinctUntilChanged()
        .shareIn(
            scope = scope,
            started = SharingStarted.WhileSubscribed(replayExpirationMillis = 0),
            replay = 1
        )

    private fun buildState(): NotificationPermissionState {
        // Whatever a() returns becomes the state's isPermissionGranted flag.
        val isPermissionsGranted: Boolean = notifications.a()
        return NotificationPermissionState(
            isPermissionGranted = isPermissionsGranted
        )
    }

    private fun createStateFlow(): Flow<NotificationPermissionState> = callbackFlow {
        //first state provide
        trySendBlocking(buildState())

        val observer = LifecycleEventObserver { source, event ->
            if (event == Lifecycle.Event.ON_RESUME) {
                trySendBlocking(buildState())
            }
        }
        // Adding the observer to an owner that is already resumed delivers ON_RESUME right away,
        // so a second equal state can follow the first; distinctUntilChanged then drops it.
        lifecycleOwner.lifecycle.addObserver(observer)

        // Suspends the producer until the collector cancels, then detaches the observer so the
        // lifecycle no longer holds it.
        awaitClose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
}
