package app.interruption

import app.actions4.TwoArgAction
import app.actions4.ZeroArgAction
import app.callbacks.ModelStateProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** IKE_RECONNECTION_STATE: whether the IKEv2 engine asked for a reconnect; read as a state and a flow, set through [setter]. */
class IkeReconnectionState : ModelStateProvider, ZeroArgAction {
    private val requested = MutableStateFlow(false)

    override fun getState(): StateFlow<Boolean> = requested

    override fun invoke(): Any = requested

    val setter = object : TwoArgAction {
        override suspend fun invoke(p1: Boolean) {
            requested.value = p1
        }
    }
}
