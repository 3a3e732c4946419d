package messaging

import eldador.InAppMessageState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Carries the display state of the OneSignal in-app message from the SDK's lifecycle listener to
 * those who wait for it (ads wait until a message is dismissed). No message is showing at first.
 */
class InAppMessageChannel {
    private val state = MutableStateFlow<InAppMessageState>(InAppMessageState.Dismissed)

    val states: StateFlow<InAppMessageState> = state.asStateFlow()

    fun send(value: InAppMessageState) {
        state.value = value
    }
}
