/*
 * A singleton screen command whose handler turns the repository's connection-state stream into a
 * stream of ConnectionStateUpdatedMsg values. Collecting the returned flow collects the source
 * once. A wrapping collector forwards each state one for one and in order. Equality depends only
 * on type, like the other singleton commands.
 */
package app.command6

import app.callbacks.StateProvider
import app.events5.Action2
import app.events5.Msg
import app.events5.StateFactory
import app.vpn.connection.ConnectionState2
import app.vpn.messages.ConnectionStateUpdatedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

object MonitorConnectionStateCmd : ScreenCommand {
    class MonitorConnectionStateCmdHandler(private val repository: StateProvider) :
        StateFactory<Action2> {
        override fun createState(command: Action2): Flow<Msg> {
            // getState is called when the flow is built, not when it is collected, so every
            // collection subscribes to this same source.
            val state = repository.getState()

            // Wraps every connection state from the source into a ConnectionStateUpdatedMsg
            class MappedStateFlow(private val source: Flow<Any?>) : Flow<Any?> {
                override suspend fun collect(collector: FlowCollector<Any?>) {
                    source.collect(MappedStateCollector(collector))
                }

                private inner class MappedStateCollector(
                    private val collector: FlowCollector<Any?>
                ) : FlowCollector<Any?> {

                    override suspend fun emit(value: Any?) {
                        // A value that is not a ConnectionState2 throws ClassCastException here
                        // and ends the collection.
                        collector.emit(ConnectionStateUpdatedMsg(value as ConnectionState2))
                    }
                }
            }

            return MappedStateFlow(state) as Flow<Msg>
        }
    }

    override fun toString(): String {
        return "MonitorConnectionStateCmd"
    }

    override fun hashCode(): Int {
        return -280180794
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorConnectionStateCmd) return false
        return true
    }

}
