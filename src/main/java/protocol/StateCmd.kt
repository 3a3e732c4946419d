/*
 * Wraps every value of the provider's state flow in a StateFlowMsg, with no filtering, so every
 * state reaches the collector.
 */
package protocol

import app.callbacks.StateProvider
import events.FlowHandler2
import events.Msg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import messages.StateFlowMsg

object StateCmd : ProtocolCmd() {

    class StateCmdHandler(
        private val source: StateProvider
    ) : FlowHandler2<StateCmd> {

        override fun create(cmd: StateCmd): Flow<Msg> = stateFlow()

        private fun stateFlow(): Flow<Msg> = source.state
            .map { state ->
                StateFlowMsg(state)
            }
    }
}
