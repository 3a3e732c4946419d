package app.interruption

import app.interruption.result.InterruptionResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * INTERRUPTION_STATE: set SHOULD_HANDLE when a connection is up, HANDLED once its drop was handled. It starts
 * HANDLED: until a connection was up, a disabled connection is no interruption.
 */
class InterruptionStateStore {
    private val current = MutableStateFlow(InterruptionResult.HANDLED)

    val state: StateFlow<InterruptionResult> get() = current

    fun update(result: InterruptionResult) {
        current.value = result
    }
}
