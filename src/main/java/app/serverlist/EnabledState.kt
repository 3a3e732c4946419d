package app.serverlist

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class EnabledState : StateHolder, EnabledSetter {
    /**
     * Starts false, so state reports disabled until setEnabled is first called.
     */
    private val enabledState = MutableStateFlow(false)

    override fun setEnabled(enabled: Boolean) {
        enabledState.value = enabled
    }

    override val state: Flow<Boolean> = enabledState.asStateFlow()
}
