/*
 * Turns the provider's connection states into a StateChange flow: the factory casts the provider's
 * state to a ConnectionState2 flow and wraps it, so each upstream value is wrapped and forwarded
 * during collection.
 */
package flow

import app.callbacks.StateProvider
import app.events5.StateFactory
import app.vpn.connection.ConnectionState2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import v2rayevents.StateChange

object StateHolder : V2rayCmd() {


    class Factory(private val src: StateProvider) : StateFactory<StateHolder> {

        override fun createState(action: StateHolder): Flow<StateChange> {
            @Suppress("UNCHECKED_CAST")
            val q = src.state as Flow<ConnectionState2>
            return MappedFlow(q)
        }

        class MappedFlow(private val upstream: Flow<ConnectionState2>) : Flow<StateChange> {

            override suspend fun collect(collector: FlowCollector<StateChange>) {
                // Each call to collect collects the upstream anew, so nothing is read from the
                // provider until this flow is collected.
                upstream.collect(MappingCollector(collector))
            }

            class MappingCollector(private val downstream: FlowCollector<StateChange>) : FlowCollector<ConnectionState2> {
                override suspend fun emit(value: ConnectionState2) {
                    val q = StateChange(value)
                    downstream.emit(q)
                }

            }
        }
    }


}
