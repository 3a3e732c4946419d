/*
 * Relays every value of StateProvider.state as a VpnConnectionStateUpdateMsg for StateQueryCmd.
 * Collecting StateFlow collects the provider's flow through a StateCollector, which wraps each
 * value and emits it downstream. Messages arrive one per upstream value, in the same order, and
 * nothing is buffered or filtered.
 */
package app.commands2

import app.callbacks.StateProvider
import app.events5.Action
import app.events5.Msgs.msgName
import app.events5.Msg
import app.events5.StateFactory
import app.messages2.VpnConnectionStateUpdateMsg
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object StateQueryCmd : AppCommand {
    override fun toString(): String = msgName(this)

    class StateQueryHandler(private val stateRepository: StateProvider) : StateFactory<Action> {

        fun handle(cmd: StateQueryCmd): Flow<Any?> {

            return StateFlow(stateRepository.state)
        }

        @Suppress("UNCHECKED_CAST")
        override fun createState(action: Action): Flow<Msg> {
            return handle(action as StateQueryCmd) as Flow<Msg>
        }

        // Despite its name this is a plain Flow: it keeps no current value, and each call to
        // collect starts a new collection of the source.
        private class StateFlow(private val source: Flow<Any?>) : Flow<Any?> {
            override suspend fun collect(collector: FlowCollector<Any?>) {
                source.collect(
                    StateCollector(
                        collector
                    )
                )
            }

            private class StateCollector(private val collector: FlowCollector<Any?>) : FlowCollector<Any?> {
                override suspend fun emit(value: Any?) {
                    // Each upstream value must be a ConnectionState2; any other type throws
                    // ClassCastException and ends collection.
                    val state = value as ConnectionState2
                    collector.emit(VpnConnectionStateUpdateMsg(state))
                }
            }
        }
    }

}
