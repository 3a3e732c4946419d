/*
 * Converts the current-server flow returned by the injected TaskFactory into
 * CurrentServerUpdatedMsg messages for the screen. createState casts the action and calls
 * createFlow, which wraps that flow in CurrentServerCollector; collecting it subscribes to the
 * source and routes each server through CurrentServerEmitter, which wraps it in a message.
 */
package app.command6

import app.connect3.Server
import app.connection.TaskFactory
import app.events5.Action2
import app.events5.StateFactory
import app.vpn.messages.CurrentServerUpdatedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

data object MonitorCurrentServerCmd : ScreenCommand {

    class CurrentServerFactory(
        private val flowSupplier: TaskFactory
    ) : StateFactory<Action2> {

        override fun createState(command: Action2): Flow<Message> {
            // Any Action2 other than MonitorCurrentServerCmd makes this cast throw
            // ClassCastException, so this factory must be paired only with that command.
            return createFlow(command as MonitorCurrentServerCmd)
        }

        fun createFlow(command: MonitorCurrentServerCmd): Flow<Message> {
            return CurrentServerCollector(
                flowSupplier()
            )
        }

        private class CurrentServerCollector(
            private val source: Flow<Server?>
        ) : Flow<Message> {

            override suspend fun collect(collector: FlowCollector<Message>) {
                // Each collect starts a new collection of the source, and every message is emitted
                // directly in the collecting coroutine, one per source value.
                source.collect(CurrentServerEmitter(collector))
            }

            private class CurrentServerEmitter(
                private val collector: FlowCollector<Message>
            ) : FlowCollector<Server?> {

                /**
                 * A null server is forwarded too, as the empty server; nothing is
                 * filtered or deduplicated.
                 */
                override suspend fun emit(value: Server?) {
                    collector.emit(
                        CurrentServerUpdatedMsg(value ?: Server.empty)
                    )
                }
            }
        }
    }
}
