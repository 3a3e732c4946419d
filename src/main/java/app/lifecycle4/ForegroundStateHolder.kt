/*
 * Tracks whether the app is visible by mirroring lifecycle start and stop events into a state
 * flow. The constructor seeds the flow from the lifecycle's current state before it registers an
 * observer, so readers get a value right away. Later ON_START and ON_STOP events overwrite that
 * value and are logged at debug level. Callers read the state through invoke, which returns a
 * read-only view of the same flow.
 */
package app.lifecycle4

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.foreground.ResultSupplier as StateProvider
import app.lifecycle5.AppVisibility
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import logging.LogContext
import logging.LogLevel2
import logging.LogMessage
import logging.LogMessageProvider
import logging.Logger
import logging.tagOf

// ForegroundStateHolder monitors app lifecycle events and exposes current app visibility state.
internal class ForegroundStateHolder(
    lifecycle: Lifecycle
) : StateProvider<StateFlow<AppVisibility>> {
    private val state: MutableStateFlow<AppVisibility>
    private val stateView: StateFlow<AppVisibility>

    init {
        // STARTED and RESUMED count as foreground; INITIALIZED, CREATED and DESTROYED count as
        // background.
        val initialState = if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            AppVisibility.Foreground
        } else {
            AppVisibility.Background
        }
        state = MutableStateFlow(initialState)
        stateView = state.asStateFlow()

        // addObserver replays events up to the current state, so an already started lifecycle
        // delivers ON_START at once, which sets Foreground again.
        lifecycle.addObserver(LifecycleEventObserver { owner, event ->
            onLifecycleEvent(owner, event)
        })
    }

    private fun onLifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event) {
        // Other events such as ON_RESUME or ON_PAUSE leave the state unchanged.
        when (event) {
            Lifecycle.Event.ON_START -> {
                logEvent("on start event received")
                state.update {
                    AppVisibility.Foreground
                }
            }
            Lifecycle.Event.ON_STOP -> {
                logEvent("on stop event received")
                state.update {
                    AppVisibility.Background
                }
            }
            else -> {}
        }
    }

    override fun invoke(): StateFlow<AppVisibility> = stateView

    private inline fun logEvent(
        message: String
    ) {
        val level = LogLevel2.DEBUG
        val tagProvider: LogMessageProvider = LogMessageProvider.LogTagFactory
        val messageFactory: (LogContext) -> LogMessage = { LogMessage.LogEventMessage(message) }
        // The tag and message are built only when debug logging is enabled.
        Logger.current().takeIf { it.isLoggable(level) }?.apply {
            log(
                level = level,
                tag = tagProvider(tagOf(this@ForegroundStateHolder)),
                message = messageFactory(context)
            )
        }
    }
}
