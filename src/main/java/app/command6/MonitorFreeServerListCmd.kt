/*
 * Produces ServerListReceivedMsg messages from the server-list flow returned by the injected
 * StartAction. createState casts the action and calls createFlow, whose flow builder gets the
 * source, drops consecutive duplicate lists and emits everything FreeServerListEmitter produces.
 * That emitter's inner collector wraps each list in a message.
 */
package app.command6

import kotlinx.coroutines.flow.distinctUntilChanged
import app.connect3.Server
import app.events5.Action2
import app.events5.StateFactory
import app.serverlist.StartAction
import app.vpn.messages.ServerListReceivedMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

data object MonitorFreeServerListCmd : ScreenCommand {

    class FreeServerListFactory(
        private val dataSource: StartAction
    ) : StateFactory<Action2> {

        override fun createState(command: Action2): Flow<Message> {
            // Any Action2 other than MonitorFreeServerListCmd makes this cast throw
            // ClassCastException.
            return createFlow(command as MonitorFreeServerListCmd)
        }

        fun createFlow(command: MonitorFreeServerListCmd): Flow<Message> = flow {

            // dataSource is invoked only when the returned flow is collected, once per collection.
            // distinctUntilChanged compares lists with equals, so the lists [A, B], [A, B], [A]
            // reach the screen as [A, B] then [A].
            val flow: Flow<List<Server>> = (dataSource() as Flow<List<Server>>).distinctUntilChanged()

            emitAll(
                FreeServerListEmitter(flow)
            )
        }

        private class FreeServerListEmitter(
            private val source: Flow<List<Server>>
        ) : Flow<Message> {

            override suspend fun collect(
                collector: FlowCollector<Message>
            ) {

                source.collect(
                    FreeServerListMessageEmitter(collector)
                )
            }

            private class FreeServerListMessageEmitter(
                private val collector: FlowCollector<Message>
            ) : FlowCollector<List<Server>> {

                override suspend fun emit(value: List<Server>) {
                    collector.emit(
                        ServerListReceivedMsg(value)
                    )
                }
            }
        }
    }
}
