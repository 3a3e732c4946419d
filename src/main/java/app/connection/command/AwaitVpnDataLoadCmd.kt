/*
 * Waits until the state holder's boolean state is false, then emits one OnVpnDataLoadedMsg
 * carrying the command's loading stage. The filter wrapper drops true values, take(1) keeps the
 * first false one, and ResultFlow turns it into the message. Collecting suspends until a false
 * value arrives, and nothing is emitted if one never does.
 */
package app.connection.command

import app.events5.Action2
import app.events5.StateFactory
import app.messages.OnVpnDataLoadedMsg
import app.serverlist.StateHolder
import app.state8.Step
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.take

data class AwaitVpnDataLoadCmd(val operation: Step.Stage.LoadingStage) : Command {
    class AwaitVpnDataLoadHandler(private val stateStore: StateHolder) : StateFactory<Action2> {
        override fun createState(action: Action2): Flow<VpnMessage> {
            // The cast throws ClassCastException if this handler is given any other action type.
            return buildFlow(action as AwaitVpnDataLoadCmd)
        }

        fun buildFlow(cmd: AwaitVpnDataLoadCmd): Flow<VpnMessage> {
            val stateFlow = StateFlowWrapper(stateStore.state)
            // take(1) cancels the state flow after the first false value, so at most one message
            // is emitted per collection.
            val wrapped = stateFlow.take(1)
            val resultFlow = ResultFlow(wrapped, cmd)
            return resultFlow
        }

        private class ResultFlow(
            private val flow: Flow<Boolean>,
            private val cmd: AwaitVpnDataLoadCmd
        ) : Flow<VpnMessage> {
            override suspend fun collect(collector: FlowCollector<VpnMessage>) {
                flow.collect {
                    // The boolean itself is ignored; only its arrival matters.
                    collector.emit(OnVpnDataLoadedMsg(cmd.operation))
                }
            }
        }

        // Lets only false states through.
        private class StateFlowWrapper(private val flow: Flow<Boolean>) : Flow<Boolean> {
            override suspend fun collect(collector: FlowCollector<Boolean>) {
                flow.collect {
                    if (!it) {
                        collector.emit(it)
                    }
                }
            }
        }
    }
}
