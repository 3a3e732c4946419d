/*
 * Reports whether an update is in progress by turning the Boolean state flow of the injected
 * StateHolder into IsUpdatingHandler messages. createFlow passes that flow through UpdatingEmitter
 * and removes repeated values. It then hands the result to UpdatingBoolCollector, whose emitter
 * wraps each Boolean in a message. createState casts the action to MonitorIsUpdatingCmd before
 * delegating, so any other Action2 throws ClassCastException.
 */
package app.command6

import kotlinx.coroutines.flow.distinctUntilChanged
import app.events5.Action2
import app.events5.StateFactory
import app.serverlist.StateHolder
import app.vpn.messages.IsUpdatingHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

data object MonitorIsUpdatingCmd : ScreenCommand {

    class UpdatingFactory(
        private val dataSource: StateHolder
    ) : StateFactory<Action2> {

        override fun createState(command: Action2): Flow<Message> {
            return createFlow(command as MonitorIsUpdatingCmd)
        }

        fun createFlow(command: MonitorIsUpdatingCmd): Flow<Message> = flow {

            // state is read on each collection of the outer flow, not when createFlow is called.
            // For example, the states true, true, false, false, true produce the messages true,
            // false, true.
            val state: Flow<Boolean> = dataSource.state

            // distinctUntilChanged() is applied while values are still plain Booleans; only its output is wrapped
            // into IsUpdatingHandler messages.
            emitAll(
                UpdatingBoolCollector(
                    UpdatingEmitter(state).distinctUntilChanged()
                )
            )
        }

        /**
         * Forwards each Boolean from the source unchanged and in order, and the source waits until
         * the downstream emit returns.
         */
        private class UpdatingEmitter(
            private val source: Flow<Boolean>
        ) : Flow<Boolean> {

            override suspend fun collect(
                collector: FlowCollector<Boolean>
            ) {

                source.collect(
                    UpdatingValueEmitter(collector)
                )
            }

            private class UpdatingValueEmitter(
                private val collector: FlowCollector<Boolean>
            ) : FlowCollector<Boolean> {

                override suspend fun emit(value: Boolean) {
                    collector.emit(value)
                }
            }
        }

        private class UpdatingBoolCollector(
            private val source: Flow<Boolean>
        ) : Flow<Message> {

            override suspend fun collect(
                collector: FlowCollector<Message>
            ) {

                source.collect(
                    UpdatingBoolEmitter(collector)
                )
            }

            private class UpdatingBoolEmitter(
                private val collector: FlowCollector<Message>
            ) : FlowCollector<Boolean> {

                override suspend fun emit(value: Boolean) {
                    // Each value that survives deduplication becomes exactly one IsUpdatingHandler
                    // message.
                    collector.emit(
                        IsUpdatingHandler(value)
                    )
                }
            }
        }
    }
}
