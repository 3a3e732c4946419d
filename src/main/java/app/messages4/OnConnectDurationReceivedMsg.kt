package app.messages4

import app.cache.mapping.Period
import app.cache.mapping.MeldaZoViewState
import app.events5.MessageFunction
import app.events5.Msgs
import app.events5.Update
import kotlin.time.Duration

data class OnConnectDurationReceivedMsg(
    private val duration: Duration
): MessageFunction<MeldaZoViewState> {
    override fun invoke(state: MeldaZoViewState): Update = reduce(state)

    private fun reduce(state: MeldaZoViewState): Update {
        // The duration is stored as hours, minutes and seconds. Only connectionDuration changes,
        // and no commands are issued.
        val duration = Period.of(duration)
        val newState = state.copy(connectionDuration = duration)
        return Msgs.stateOnly(newState)
    }
}
